/*
 * Builds a list of running app processes with the package, label, pid and importance of each,
 * sorted by descending importance value. Every getProcessItems call rebuilds both lists from the
 * activity manager and returns the new one, with labels looked up through the package manager.
 */
package com.welnedor.alpha.launcher.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class ProcessLister {
    private Context context;
    private List<ActivityManager.RunningAppProcessInfo> runningProcesses;
    private List<ProcessItem> processItems;


    public ProcessLister(Context context) {
        this.context = context;
    }

    public List<ProcessItem> getProcessItems() {
        // Passes "system", so the whitelist check in loadProcesses, which runs only for
        // "unshowimport", is not applied.
        loadProcesses("system");

        return processItems;
    }


    private void loadProcesses(String type) {
        this.runningProcesses = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        this.processItems = new ArrayList<ProcessItem>();

        // 初始化正被运行的程序列表
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getApplicationContext().getPackageManager();

        runningProcesses = manager.getRunningAppProcesses();
        System.out.println("runlist size is:" + runningProcesses.size());
        for (int i = 0; i < runningProcesses.size(); i++) {
            ProcessItem item = new ProcessItem();
            for (int j = 0; j < runningProcesses.get(i).pkgList.length; j++) {
                try {
                    if (type.equals("unshowimport")) {

                        String process = runningProcesses.get(i).processName;

                        if (ProcessWhitelist.isWhitelisted(context, process)) {
                            break;
                        }
                    }

                        // A process with one package takes that package and leaves the inner loop
                        // after one pass; if the label lookup throws NameNotFoundException, the
                        // outer catch prints it and the item is not added.
                        if (runningProcesses.get(i).pkgList.length == 1) {

                            item.setLabel(""
                                    + pm.getApplicationLabel(pm
                                    .getApplicationInfo(
                                            runningProcesses.get(i).pkgList[0],
                                            PackageManager.GET_META_DATA)));
                            item.setPid(runningProcesses.get(i).pid);
                            item.setPackageName(runningProcesses.get(i).pkgList[0]);
                            item.setImportance(runningProcesses.get(i).importance);
                            processItems.add(item);
                            break;

                        } else if (runningProcesses.get(i).pkgList[j]
                                .startsWith(runningProcesses.get(i).processName)) {

                            try {
                                item.setLabel(""
                                        + pm.getApplicationLabel(pm
                                        .getApplicationInfo(
                                                runningProcesses
                                                        .get(i).pkgList[j],
                                                PackageManager.GET_META_DATA)));
                                item.setPid(runningProcesses
                                        .get(i).pid);
                                item.setPackageName(runningProcesses
                                        .get(i).pkgList[j]);
                                item.setImportance(runningProcesses.get(i).importance);
                            } catch (Exception e) {
                            }

                            processItems.add(item);

                        }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // 按重要性从大到小排序
        for (int i = 0; i < processItems.size(); i++) {
            ProcessItem processitem1 = new ProcessItem();
            ProcessItem processitem2 = new ProcessItem();
            // Each pass moves the smallest remaining importance to position size minus i minus
            // one.
            for (int j = 0; j < processItems.size() - i - 1; j++) {
                if (processItems.get(j).getImportance() < processItems.get(j + 1).getImportance()) {
                    processitem1 = processItems.get(j);
                    processitem2 = processItems.get(j + 1);
                    processItems.set(j, processitem2);
                    processItems.set(j + 1, processitem1);
                }

            }
        }

    }
}
