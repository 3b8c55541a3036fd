/*
 * Contact entry that also carries a contact id; a null name is replaced by the number.
 */
package com.android.launcher3.privacy.data;

public class ContactRecord extends ContactBean{

	public final long contactId;

	public ContactRecord(String number,String name, long contactId) {
		this.number = number;
        this.displayName = name!=null?name:number;
		this.contactId = contactId;
	}

}
