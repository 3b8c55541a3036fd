/*
 * Shows a three-column grid of hidden items and runs a selection mode over it. In that mode taps
 * toggle items, the select-all control selects or clears everything, and the left action button
 * passes the selection to listener.onItemsRestored. Callers load content through open, and
 * onContentViewCreated wires the grid and its controls. Outside selection mode a tap opens
 * HiddenMediaFragment2 for the item. Each change follows the same order: mutate items or
 * selectedItems, then call updateUi and adapter.notifyDataSetChanged, and the latter calls
 * refreshHeader as well.
 */
package com.android.launcher3.privacy;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.R;
import com.android.launcher3.actions.PrivacyCenterHidePhotosStats;
import com.android.launcher3.actions.PrivacyCenterHideVideosStats;
import com.android.launcher3.privacy.data.HiddenBean;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class HiddenItemsFragment extends PrivacyFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HiddenItemActions {
    protected int titleResId;
    protected View emptyView;
    public HiddenItemActions listener;
    protected boolean browseMode;
    protected boolean selectionMode = false;
    /**
     * Only ever filled from items, so updateUi and onClick treat equal sizes as meaning every item
     * is selected.
     */
    protected Set<HiddenBean> selectedItems = new HashSet();
    /**
     * The adapter reads this list on every bind, and open refills it in place.
     */
    protected List<HiddenBean> items = new LinkedList();
    protected GridView gridView;
    protected View selectAllView;
    protected ImageView selectAllIcon;
    public int checkedIconRes = 2130837671;
    protected BaseAdapter adapter = new HiddenItemsAdapter(this);
    protected int defaultTitle = 0;
    private int titleColor = -12627531;

    public HiddenItemsFragment() {
    }

    @Override
    public boolean allowsBackNavigation() {
        // Back while browsing with a selection open first leaves selection mode and clears the
        // selection, returning true without calling the base method. Outside browse mode selection
        // mode is the normal state, so back falls through.
        if (this.browseMode && this.selectionMode && this.adapter.getCount() > 0) {
            this.selectionMode = false;
            this.selectedItems.clear();
            this.updateUi();
            this.adapter.notifyDataSetChanged();
            return true;
        } else {
            return super.allowsBackNavigation();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press only enters selection mode. Once selection mode is on, a long press changes
        // nothing, but it still returns true so the press is consumed and not also handled as a
        // click.
        if (!this.selectionMode) {
            HiddenBean hiddenBean = this.items.get(position);
            if (hiddenBean.type == 1) {
                PrivacyCenterHidePhotosStats.logEvent("PhotoGalleryLongPress");
            } else if (hiddenBean.type == 2) {
                PrivacyCenterHideVideosStats.logEvent("VideoGalleryLongPress");
            }

            // The pressed item becomes the only selection, so the title shows 1.
            this.selectionMode = true;
            this.selectedItems.clear();
            this.selectedItems.add(hiddenBean);
            this.adapter.notifyDataSetChanged();
            this.updateUi();
        }

        return true;
    }

    protected void refreshHeader() {
        this.updateUi();
    }

    protected int getCheckedIconRes() {
        return this.checkedIconRes;
    }

    @Override
    public int getLayoutId() {
        return 2130968699;
    }

    public void setDefaultTitle(int title) {
        this.defaultTitle = title;
    }

    protected int getDefaultTitle() {
        return this.defaultTitle;
    }

    protected void clearActionBar() {
        this.activity2.setLeftButton(0, null);
    }

    protected void updateUi() {
        // The selection header appears only while selection mode is on and the grid has items. The
        // title is the selection count: with 3 of 10 selected it reads "3" and the select-all icon
        // is unchecked, and with 10 of 10 the icon is the checked one.
        if (this.selectionMode && this.adapter.getCount() != 0) {
            this.activity2.setTitle(String.valueOf(this.selectedItems.size()));
            this.selectAllView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            if (this.selectedItems.size() == this.items.size()) {
                this.selectAllIcon.setImageResource(this.getCheckedIconRes());
            } else {
                this.selectAllIcon.setImageResource(2130837670);
            }

            // The left button is offered only while at least one item is selected, and its clicks
            // come back to onClick because this fragment is passed as the listener.
            if (this.selectedItems.size() > 0) {
                this.activity2.setLeftButton(2130837673, this);
            } else {
                this.clearActionBar();
            }
        } else {
            this.activity2.setTitle(this.getDefaultTitle());
            this.selectAllView.setVisibility(View.GONE);
            this.emptyView.setVisibility(this.adapter.getCount() != 0 ? View.VISIBLE : View.GONE);
            this.clearActionBar();
        }

    }

    protected int getEmptyViewId() {
        return android.R.id.empty;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        this.emptyView = contentView.findViewById(R.id.empty_view);
        this.selectAllView = contentView.findViewById(R.id.select_all_action);
        this.selectAllView.setOnClickListener(this);
        this.selectAllIcon = (ImageView) this.selectAllView.findViewById(R.id.select_all_image);
        GridView gridView = (GridView) contentView.findViewById(R.id.gallery);
        // A titleResId of 0 leaves the text untouched, and a missing view is tolerated.
        if (this.titleResId != 0) {
            TextView e = (TextView) contentView.findViewById(16908292);
            if (e != null) {
                e.setText(this.titleResId);
            }
        }

        this.gridView = gridView;
        int emptyViewId = this.getEmptyViewId();
        // A subclass can return 0 or less from getEmptyViewId to give the grid no empty view.
        if (emptyViewId > 0) {
            View emptyView = contentView.findViewById(emptyViewId);
            gridView.setEmptyView(emptyView);
        }

        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setAdapter(this.adapter);
        // updateUi needs emptyView and selectAllView, so it can run only after they are looked up
        // above.
        this.updateUi();
    }

    public void open(HiddenItemActions listener, List<HiddenBean> items, boolean browseMode) {
        this.browseMode = browseMode;
        this.listener = listener;
        // A null list is treated as empty.
        List items2 = items;
        if (items == null) {
            items2 = new LinkedList();
        }

        // The old selection is cleared along with the list, since stale entries would break the
        // size comparison used for select-all.
        this.items.clear();
        this.selectedItems.clear();
        this.items.addAll((Collection) items2);
        // Without browse mode the grid starts in selection mode.
        if (!this.browseMode) {
            this.selectionMode = true;
        }

        // Before the content view exists the grid is null and updateUi would have no views to
        // touch, so the refresh waits for onContentViewCreated.
        if (this.gridView != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    protected void launchAddAction(HiddenBean resource) {
        if (resource.type == 1) {
            PrivacyCenterHidePhotosStats.logEvent("AddPhotoThenClick");
        } else if (resource.type == 2) {
            PrivacyCenterHideVideosStats.logEvent("AddVideosThenClick");
        }

        // The new fragment receives the item later, through a runnable posted to
        // LauncherApplication.handler, not at the time it is shown.
        HiddenMediaFragment2 myFragment = (HiddenMediaFragment2) this.activity2.showFragment(HiddenMediaFragment2.class, null);
        LauncherApplication.handler.post(new ApplyHiddenItemRunnable(this, myFragment, resource));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HiddenBean item = this.items.get(position);
        // In selection mode a tap toggles the item in or out of the selection. Outside it, the tap
        // opens the add action.
        if (this.selectionMode) {
            if (this.selectedItems.contains(item)) {
                this.selectedItems.remove(item);
            } else {
                this.selectedItems.add(item);
            }

            this.updateUi();
            this.adapter.notifyDataSetChanged();
            if (item.type == 1) {
                PrivacyCenterHidePhotosStats.logEvent("PhotoGalleryLongPressThenClick");
            } else if (item.type == 2) {
                PrivacyCenterHideVideosStats.logEvent("VideoGalleryLongPressThenClick");
            }
        } else {
            this.launchAddAction(item);
        }

    }

    public void setTitleColor(int clor) {
        this.titleColor = clor;
        // The color is stored so that applyPrivacyState can apply it again; it is pushed at once
        // only if an activity is attached.
        if (this.activity2 != null) {
            this.activity2.setTitleColor(clor);
        }

    }

    @Override
    public void applyPrivacyState(PrivacyActivity activity, boolean isOn) {
        // Only the switch to on does anything here: it applies the saved title color and posts an
        // adapter refresh.
        if (isOn) {
            activity.setTitleColor(this.titleColor);
            LauncherApplication.handler.post(new RefreshAdapterRunnable(this));
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (this.selectAllView == view) {
            // Select-all toggles: if every item is selected it clears the set, otherwise it adds
            // all items, and the HashSet ignores items that are already selected.
            if (this.selectedItems.size() == this.items.size()) {
                this.selectedItems.clear();
            } else {
                this.selectedItems.addAll(this.items);
            }

            this.updateUi();
            this.adapter.notifyDataSetChanged();
        } else if (2131755139 == id && this.listener != null && this.selectedItems.size() > 0) {
            LinkedList hidden = new LinkedList();
            hidden.addAll(this.selectedItems);
            this.listener.onItemsRestored(this, hidden);
            this.activity2.onBackPressed();
        }

    }

    @Override
    public void onItemsRestored(Object arg, List<HiddenBean> restored) {
        // These forwarders need listener, which open sets.
        this.listener.onItemsRestored(arg, restored);
    }

    @Override
    public void unhideItems(Collection<HiddenBean> items, Runnable callback) {
        // The listener receives a RemoveItemsRunnable that holds this fragment, the items and the
        // caller's callback, not the bare callback.
        this.listener.unhideItems(items, new RemoveItemsRunnable(this, items, callback));
    }

    @Override
    public void deleteItems(Collection<HiddenBean> items, Runnable callback) {
        this.listener.deleteItems(items, new RemoveItemsAndRefreshRunnable(this, items, callback));
    }
}
