package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the folder container when its folder's closing animation ends, then runs the close actions.
 */
public class CloseAnimationListener extends AnimatorListenerAdapter {

    private final FolderContainerView container;
    private final Runnable closeActions;

    public CloseAnimationListener(FolderContainerView container, Runnable closeActions) {
        this.container = container;
        this.closeActions = closeActions;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.setVisibility(View.GONE);
        container.setAlpha(1f);
        if (closeActions != null) {
            closeActions.run();
        }
    }
}
