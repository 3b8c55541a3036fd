/*
 * Mutable record for one running process in the memory list: package name, label, process id,
 * memory figure, percent text, and selected and locked flags. Every field starts as an empty
 * string, zero or false, so a field that is never set is not null.
 */
package com.welnedor.alpha.launcher.memory;

//管理内存的list中每一项
public class AppMemoryItem {

    private String packageName = "";
    private String percent = "";
    private long memory = 0;
    private Boolean locked = false;
    private int pid = 0;
    private String label = "";
    private Boolean selected = false;

    public void setSelected(Boolean isSelected) {
        selected = isSelected;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
