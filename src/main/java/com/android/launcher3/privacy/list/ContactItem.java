/*
 * Contact entry carrying its provider id for the phone lookup.
 */
package com.android.launcher3.privacy.list;

import com.android.launcher3.privacy.data.ContactBean;

public class ContactItem extends ContactBean {
    public long contactId;

    public ContactItem() {
    }
}
