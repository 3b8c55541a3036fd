/*
 * Receives the contacts picked in ContactPickerFragment, which never passes an empty collection.
 */
package com.android.launcher3.privacy;

import com.android.launcher3.privacy.data.ContactBean;

import java.util.Collection;

public interface NumbersSelectedListener {
	public void onNumbersSelected(Collection<ContactBean> contacts);
}
