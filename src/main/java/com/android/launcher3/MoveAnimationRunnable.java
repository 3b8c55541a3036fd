package com.android.launcher3;

import android.view.View;

/**
 * Ends the slide of a folder item: puts the view back in place at its new position.
 */
public class MoveAnimationRunnable implements Runnable {

    private final FolderPagedView pagedView;
    private final View view;
    private final float translationX;
    private final int position;

    public MoveAnimationRunnable(FolderPagedView pagedView, View view, float translationX, int position) {
        this.pagedView = pagedView;
        this.view = view;
        this.translationX = translationX;
        this.position = position;
    }

    @Override
    public void run() {
        pagedView.mPendingAnimations.remove(view);
        view.setTranslationX(translationX);
        pagedView.removeItemView(view);
        pagedView.placeItem(view, (PageItem) view.getTag(), position);
    }
}
