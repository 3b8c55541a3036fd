/*
 * Main-thread completion of VideoHideTask: appends the copied beans to the list, saves them via
 * removeBeans, dismisses the dialog and returns to the video list.
 */
package com.android.launcher3.privacy;

class VideoHideCallback implements Runnable {
    final VideoHideTask task;

    VideoHideCallback(VideoHideTask outter) {
        this.task = outter;
    }

    @Override
    public void run() {
        task.fragment.items.addAll(task.copiedBeans);
        task.fragment.removeBeans(task.copiedBeans);
        task.progressDialog.dismiss();
        task.fragment.activity2.popToFragment(task.fragment);
    }
}
