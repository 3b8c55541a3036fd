/*
 * Background thread that moves each picked video into the hidden folder. It copies the file to a
 * unique name ending in _hidden and deletes the original from the media store and from disk. It
 * collects a new HiddenBean for each copy in copiedBeans. It then requests a media rescan of each
 * source folder and posts VideoHideCallback to the main thread. Missing files and failed copies
 * are skipped, so copiedBeans can be shorter than beans.
 */
package com.android.launcher3.privacy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.PrivacyCenterHideVideosStats;
import com.android.launcher3.privacy.data.HiddenBean;
import com.android.launcher3.privacy.data.MediaLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class VideoHideTask extends Thread {

    final VideoListFragment fragment;
    final List beans;
    final File albumDir;
    /**
     * Shared output list, filled here and read by VideoHideCallback only after the post.
     */
    final List copiedBeans;
    final ProgressDialog progressDialog;

    VideoHideTask(VideoListFragment outter, List beans, File albumDir, List copiedBeans, ProgressDialog progressDialog) {
        this.fragment = outter;
        this.beans = beans;
        this.albumDir = albumDir;
        this.copiedBeans = copiedBeans;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // Distinct source folders, so each folder is scanned once even when several videos came
        // from it.
        Set<File> set = new HashSet<File>();
        byte[] buffer = new byte[8192];
        for (HiddenBean bean : (List<HiddenBean>) beans) {
            String filePath = bean.mFilePath;
            File file = new File(filePath);
            // A picked video that no longer exists is skipped without logging any stat.
            if (!file.exists()) {
                continue;
            }

            FileInputStream fis = null;
            FileOutputStream fos = null;
            File target = null;
            try {
                fis = new FileInputStream(file);

                String targetPath = albumDir + "/" + file.getName() + "_hidden";
                target = new File(targetPath);
                // A name collision adds a counter before _hidden: if clip.mp4_hidden exists,
                // clip.mp4_1_hidden is tried next, then clip.mp4_2_hidden.
                for (int n = 1; target.exists(); n++) {
                    targetPath = albumDir + "/" + file.getName() + "_" + n + "_hidden";
                    target = new File(targetPath);
                }
                target.createNewFile();
                fos = new FileOutputStream(target);
                // Copies in 8192-byte chunks until read returns -1.
                for (int len; (len = fis.read(buffer)) > 0; ) {
                    fos.write(buffer, 0, len);
                }

                // The bean stores the copy's path, then the original path, and keeps the preview,
                // type and extra_data of the picked bean.
                HiddenBean item = new HiddenBean(targetPath, filePath, bean.getPreview(), -1, bean.type);
                item.extra_data = bean.extra_data;

                ErrorLogger.log(file.getAbsolutePath() + " -> " + target.getAbsolutePath());
                set.add(file.getParentFile());
                // The original is removed only after the copy loop has finished without an
                // exception.
                MediaLoader.deleteMedia(bean);
                file.delete();
                copiedBeans.add(item);

                fis.close();
                fos.close();

                PrivacyCenterHideVideosStats.logEvent("AddVideosThenHideSuccess");
            } catch (Exception e) {
                // On any exception the failure stat is logged and the partly written copy is
                // deleted.
                PrivacyCenterHideVideosStats.logEvent("AddVideosThenHideFail");
                if (target != null) {
                    target.delete();
                }
            } finally {
                // Closing again is harmless if the try block already closed the streams; errors on
                // close are ignored.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                }
            }
        } // end of for

        for (File f : set) {
            // Each source folder is rescanned so media listings drop the moved videos.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(f));
            LauncherApplication.getInstance().sendBroadcast(intent);
        }

        // Posted even when nothing was copied, so the progress dialog is still dismissed.
        LauncherApplication.mainHandler.post(new VideoHideCallback(this));
    }
}
