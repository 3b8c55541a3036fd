/*
 * Restores hidden files on a background thread. Each HiddenBean in items is copied from its
 * private path back to its original path, the hidden copy is deleted, and the media scanner is
 * told about the restored file. Beans whose copy throws are dropped from the removal list, so
 * their hidden_file rows survive. The rows for all other beans are deleted through
 * PrivacyDbHelper. When the loop ends, a DismissRestoreCallback is posted to the application
 * handler, which closes the dialog and runs the caller's callback.
 */
package com.android.launcher3.privacy.data;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.actions.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;

final class HiddenFileRestorer extends Thread {
    /**
     * Expected to hold HiddenBean objects; run() casts it to Collection<HiddenBean> and iterates
     * it without changing it.
     */
    final Collection items;
    /**
     * Dismissed once, by DismissRestoreCallback, after every item has been processed.
     */
    final ProgressDialog dialog;
    /**
     * May be null; when set, it runs only after the dialog has been dismissed.
     */
    final Runnable callback;
    
    HiddenFileRestorer(Collection items, ProgressDialog dialog, Runnable callback) {
        
    	this.items = items;
        this.dialog = dialog;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        byte[] buff = new byte[8192];
        // Starts as a copy of every item; failed restores are taken out, so only the rows for the
        // remaining beans are deleted.
        ArrayList<HiddenBean> removable = new ArrayList<HiddenBean>((Collection<HiddenBean>) this.items);
        
        for (HiddenBean bean : (Collection<HiddenBean>) this.items) {
            String filePath = bean.mFilePath;
            String origPath = bean.origPath;
            // Beans missing either path, or whose hidden file no longer exists, are still in
            // removable, so their rows are deleted without any copy taking place.
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(origPath)) {
                File privateFile = new File(filePath);
                if (privateFile.exists()) {
                    FileInputStream fin = null;
                    FileOutputStream fout = null;
                    
                    try {
                        // copy the hidden file back to its original location
                        fin = new FileInputStream(filePath);
                        File origFile = new File(origPath);
                        // A file already at the original path is replaced outright, not merged.
                        if (origFile.exists()) {
                            origFile.delete();
                        }
                        
                        // If origPath has no parent, getParent() returns null and new File(null)
                        // throws; the catch then keeps this bean's row.
                        File pparent = new File(origFile.getParent());
                        if (!pparent.exists()) {
                            pparent.mkdirs();
                        }
                        origFile.createNewFile();
                        fout = new FileOutputStream(origFile);
                        
                        int length;
                        // read returns -1 at end of stream, which ends the copy; each pass writes
                        // only the bytes actually read into buff.
                        while ((length = fin.read(buff)) > 0) {
                        	fout.write(buff, 0, length);
                        }
                        
                        ErrorLogger.log(privateFile.getAbsolutePath()
                                + " -> " + origFile.getAbsolutePath());
                        
                        // let the media scanner pick up the restored file
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(origFile));
                        LauncherApplication.getAppContext().sendBroadcast(intent);
                        // The hidden copy is deleted only after the full copy succeeds, so a
                        // failure midway leaves the source in place along with its row.
                        privateFile.delete();
                        fin.close();
                        fout.close();
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                        // Keeping the bean out of removable leaves its hidden_file row, and so its
                        // record of the hidden copy, in the database.
                        removable.remove(bean);
                    } finally {
                    	
                        // Runs on every path, including after an exception; closing a stream that
                        // is already closed has no effect.
                        if (fin != null) {
                            try {
                                fin.close();
                            } catch (Exception ignored) {
                            }
                        }

                        if (fout != null) {
                            try {
                                fout.close();
                            } catch (Exception e) {
                                
                            }
                        }

                    }
                    
                }
            }
        }
        
        // Rows are removed once the loop ends, except for items whose restore failed.
        PrivacyDbHelper.getInstance().deleteHiddenFiles(removable);
        // Posted rather than run here, so the dialog dismissal and callback run through
        // LauncherApplication.handler instead of on this worker thread.
        LauncherApplication.handler.post(new DismissRestoreCallback(this));
    }
}
