/*
 * Lock screen fragment. onCreateView picks a digit keypad or a pattern view from PrivacyManager's
 * digit flag, flipped when the activity's request type is 5. When a password exists, the request
 * type calls for recording and snoop recording is on, it also posts LoaderStartTask to start a
 * camera capture behind the lock. addUnlockRecord photographs through that capture, stores the
 * photo first in the snoop list and sets the new flag that PrivacyHomeFragment reads. Stop and
 * resume pause and restart the capture, while hiding the page or destroying the fragment releases
 * it.
 */
package com.android.launcher3.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.PrivacyEventLogger;
import com.android.launcher3.privacy.camera.CameraCapture;
import com.android.launcher3.privacy.data.PrivateFile;

import java.util.List;

public class PrivacyLockFragment extends PrivacyFragment {

    AbstractPasswordFragment lockView;
    /**
     * Camera capture created by LoaderStartTask; null when no recording was started or after the
     * capture has been released.
     */
    CameraCapture hiddenItemsLoader;

    /**
     * Empties the lock view's container and rebinds it with the stored digit password;
     * ShowUnlockTask calls this.
     */
    public void refreshList() {
        lockView.mContainer.removeAllViews();
        lockView.bindPassword(PrivacyManager.getInstance().digitPassword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isDigitPassword = PrivacyManager.getInstance().isDigitPass;

        // request type 5 shows the other kind of lock
        if(activity2.passReqType == 5) {
            if(!isDigitPassword) {
                isDigitPassword = true;
            } else {
                isDigitPassword = false;
            }
        }

        if(isDigitPassword) {

            lockView = new PasswordLockView(activity2, this, inflater);

        } else {
            lockView = new PatternSetupStep(activity2, this, inflater);
        }

        if(!AbstractPasswordFragment.isPasswordEmpty()) {
            PrivacyEventLogger.logPrivacyEvent("UnlockPageDisplay");
        }
        lockView.updateHintText();
        if(needsUnlockRecord() && PrivacyManager.getInstance().isSnoopEnabled()) {
            // Posted so the capture starts after the lock view, and the background view it draws
            // on, have been created.
            LauncherApplication.handler.post(new LoaderStartTask(this));
        }
        return lockView.createContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(hiddenItemsLoader != null) {
            hiddenItemsLoader.stop();
            hiddenItemsLoader = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the capture without dropping the reference, so onResume can start the preview
        // again.
        if(hiddenItemsLoader != null) {
            hiddenItemsLoader.stop();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if(hiddenItemsLoader != null) {
            hiddenItemsLoader.startPreview();
        }
    }

    @Override
    public void applyPrivacyState(PrivacyActivity activity, boolean show) {
        if(show) {
            activity.setTitleBarVisible(false);
        } else {
            // Unlike onStop, hiding the page both stops the capture and drops it.
            DisplayUtils.resetDisplay(activity);
            if(hiddenItemsLoader != null) {
                hiddenItemsLoader.stop();
                hiddenItemsLoader = null;
            }
        }
    }

    /**
     * Recording needs a stored password and one of request types 1, 2, 3, 6 or 100; type 4, which
     * the home page's lock setup uses, never records.
     */
    private boolean needsUnlockRecord() {
        return !AbstractPasswordFragment.isPasswordEmpty() && (activity2.passReqType == 1 || activity2.passReqType == 2 || activity2.passReqType == 3 || activity2.passReqType == 6 || activity2.passReqType == 100);
    }

    public void addUnlockRecord() {
        if(hiddenItemsLoader != null && needsUnlockRecord()) {
            // capture may return null, in which case nothing is stored and the new flag is left as
            // it was.
            PrivateFile photoInfo = hiddenItemsLoader.capture();
            if(photoInfo != null) {
                PrivacyManager pm = PrivacyManager.getInstance();
                List<PrivateFile> photos = pm.getSnoopFiles();
                photos.add(0, photoInfo);
                pm.setSnoopFiles(photos);
                PrivacyManager.getInstance().setSnoopNew(true);
            }
        }
    }
}
