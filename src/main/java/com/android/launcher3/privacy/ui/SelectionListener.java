/*
 * Callbacks for changes to a selection of PrivacyItem objects, plus reset and done events.
 */
package com.android.launcher3.privacy.ui;

import java.util.List;

public interface SelectionListener {

	public void onItemsSelected(List<PrivacyItem> items);

	public void onItemsDeselected(List<PrivacyItem> items);

	public void onReset();

	public void onDone();
}
