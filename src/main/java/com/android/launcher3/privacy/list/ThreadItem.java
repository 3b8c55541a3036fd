/*
 * Contact entry extended with one conversation's snippet, message type and date from the threads
 * table.
 */
package com.android.launcher3.privacy.list;

import com.android.launcher3.privacy.data.ContactBean;

public class ThreadItem extends ContactBean {
    public String snippet;
    public int messageType;
    public long date;
}
