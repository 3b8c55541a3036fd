/*
 * Parcelable creator that rebuilds LockPatternView.SavedState objects from a parcel and makes
 * arrays of them; the untyped Creator methods pass through to the typed helpers.
 */
package com.android.launcher3.privacy.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    public LockPatternView.SavedState createState(Parcel parcel) {
        return new LockPatternView.SavedState(parcel);
    }

    public LockPatternView.SavedState[] newStateArray(int i) {
        return new LockPatternView.SavedState[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createState(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newStateArray(i);
    }

}
