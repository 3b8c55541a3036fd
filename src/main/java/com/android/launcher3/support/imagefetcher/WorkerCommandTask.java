/*
 * Runs one cache command for an ImageWorker on a background thread, chosen by the integer passed
 * to execute: 0 pauses, 1 resumes, 2 flushes and 3 closes the cache.
 */
package com.android.launcher3.support.imagefetcher;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

/**
 * A task used to run commands (pause, resume, flush, close) on Worker
 */

public class WorkerCommandTask extends AsyncTask {
    final ImageWorker imageWorker;
    protected WorkerCommandTask(ImageWorker imageWorker) {
        this.imageWorker = imageWorker;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeCommand(params);
    }

    protected Void executeCommand(@NonNull Object... params) {
        // The first argument must be an Integer; other numbers do nothing. ImageWorker.setupCache
        // sends 1 and stopWork sends 0.
        switch ((int) params[0]) {
            case 0: {
                imageWorker.pauseWork();
                break;
            }
            case 1: {
                imageWorker.resumeWork();
                break;
            }
            case 2: {
                imageWorker.flushWork();
                break;
            }
            case 3: {
                imageWorker.closeCache();
                break;
            }
        }
        return null;
    }
}
