/*
 * Call-log entry: contact plus call date, duration and type.
 */
package com.android.launcher3.privacy.list;

import com.android.launcher3.privacy.data.ContactBean;

public class CallItem extends ContactBean {
    public long date;
    public int duration;
    public int type;

    public CallItem() {
    }
}
