/*
 * Callbacks a hidden-item screen uses to restore, unhide or delete HiddenBean items;
 * HiddenMediaFragment2 passes a null Runnable to both actions.
 */
package com.android.launcher3.privacy;

import com.android.launcher3.privacy.data.HiddenBean;

import java.util.Collection;
import java.util.List;

public interface HiddenItemActions {
	public void onItemsRestored(Object source, List<HiddenBean> items);

	public void unhideItems(Collection<HiddenBean> items, Runnable callback);

	public void deleteItems(Collection<HiddenBean> items, Runnable callback);
}
