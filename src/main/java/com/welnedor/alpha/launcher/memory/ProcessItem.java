/*
 * Plain holder for one running process: label, process id, package name and the importance value
 * used to order the list. Every field starts as an empty string or zero.
 */
package com.welnedor.alpha.launcher.memory;

//记录某个进程的pid、程序名、包名以及重要性
public class ProcessItem {

    private String label = "";//程序名
    private int pid = 0;//进程id
    private String packageName = "";
    /**
     * Copied from the activity manager's importance value, where a larger number means a less
     * important process.
     */
    private int importance = 0;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }
}
