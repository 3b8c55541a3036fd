/*
 * Shows one folder's items in a paged grid followed by an add button, and keeps their order by
 * rank. bind drops hidden apps, sorts the rest by rank and creates their views; each later change,
 * whether a drop, an added item or confirmed picks, builds a new view order and passes it to
 * rearrange. While open the folder listens to the drag controller. State changes show an app
 * picker that lists the apps not yet in the folder, and the picker's callbacks add the chosen
 * apps. setDragController, setFolderIcon and setContainer must be called before open, close or a
 * state change.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.actions.FolderTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * One folder as a page of the folder container: its apps in a grid, then a button that adds apps.
 */
public class Folder extends FrameLayout implements View.OnClickListener, View.OnLongClickListener,
        DragController.DragListener, FolderStateListener, FolderHost {

    final Launcher mLauncher;
    FolderInfo mInfo;
    FolderPagedView mContent;
    private DragController dragController;
    private FolderIcon folderIcon;
    private FolderContainerView container;
    private BubbleTextView addButton;
    private ItemEditView itemEditView;
    private boolean itemTitleVisible = true;
    private final Rect rect = new Rect();

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be the Launcher activity, or this cast fails.
        mLauncher = (Launcher) context;
    }

    static Folder create(Launcher launcher) {
        return (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = (FolderPagedView) findViewById(R.id.folder_paged_view);
        mContent.setFolder(this);
        itemEditView = (ItemEditView) findViewById(R.id.folder_item_edit);
        // The add button is made in code rather than taken from the layout, and gets one-cell grid
        // params so it can be placed like an item.
        addButton = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.folder_application, null, false);
        addButton.applyIcon(getContext().getDrawable(R.drawable.folder_add_apps),
                LauncherAppState.getInstance().getDeviceProfile().iconSize);
        addButton.setText(R.string.add_app);
        addButton.setOnClickListener(this);
        addButton.setLayoutParams(new CellLayout.LayoutParams(0, 0, 1, 1));
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public void setFolderIcon(FolderIcon icon) {
        folderIcon = icon;
    }

    public void setContainer(FolderContainerView container) {
        this.container = container;
    }

    public FolderInfo getInfo() {
        return mInfo;
    }

    public void bind(FolderInfo info) {
        mInfo = info;
        ArrayList<PageItem> items = new ArrayList<>();
        for (PageItem item : info.contents) {
            // Apps hidden by the privacy centre stay in the folder but show no icon.
            if (!AllAppsList.isHidden(item.intent.getComponent())) {
                items.add(item);
            }
        }
        // Ascending rank, so the item with the lowest rank comes first.
        Collections.sort(items, new Comparator<PageItem>() {
            @Override
            public int compare(PageItem a, PageItem b) {
                return a.rank - b.rank;
            }
        });
        mContent.createViews(items, itemTitleVisible);
        // After createViews, the views are read back from the grid in reading order before the add
        // button is placed.
        rearrange(getItemsInReadingOrder());
    }

    /**
     * Lays out the given item views in order, then the add button, and saves changed places.
     */
    private void rearrange(ArrayList<View> views) {
        // The add button always goes last, after every item.
        views.addAll(getItemsExtra());
        mContent.layoutChildren(views, views.size());
    }

    public ArrayList<View> getItemsInReadingOrder() {
        ArrayList<View> views = new ArrayList<>();
        CellLayout layout = mContent.getCurrentCellLayout();
        // Rows outside and columns inside gives left to right, then top to bottom. Only views
        // tagged with a PageItem count, so the add button is left out, and only the current page's
        // grid is read.
        for (int y = 0; y < layout.getCountY(); y++) {
            for (int x = 0; x < layout.getCountX(); x++) {
                View view = layout.getChildAt(x, y);
                if (view != null && view.getTag() instanceof PageItem) {
                    views.add(view);
                }
            }
        }
        return views;
    }

    public Collection<View> getItemsExtra() {
        return Collections.<View>singletonList(addButton);
    }

    public void setItemTitleVisibility(boolean visible) {
        itemTitleVisible = visible;
        // The add button is not in this list, so its title stays shown.
        for (View view : getItemsInReadingOrder()) {
            ((BubbleTextView) view).setTextVisibility(visible);
        }
    }

    public void open(PageItem item) {
        // Registered only while open, so this folder reacts to drops only while it is shown.
        dragController.addDragListener(this);
        container.setVisibility(VISIBLE);
    }

    public void animateOpen(PageItem item) {
        open(item);
        ObjectAnimator.ofFloat(container, ALPHA, 0f, 1f).start();
    }

    public void close() {
        dragController.removeDragListener(this);
        container.setVisibility(GONE);
    }

    public void animateClose(Animator.AnimatorListener listener) {
        // Stops listening at once; hiding the container is left to the given listener, such as
        // CloseAnimationListener, when the fade ends.
        dragController.removeDragListener(this);
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, ALPHA, 1f, 0f);
        animator.addListener(listener);
        animator.start();
    }

    public void setPagerInterceptTouchEvent(boolean intercept) {
        // The parent gets the opposite flag: intercept true lets the parent take touches again.
        getParent().requestDisallowInterceptTouchEvent(!intercept);
    }

    public boolean isRtl() {
        return mContent.mIsRtl;
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            // The add button goes to the container; any other click, such as on an item, is
            // handled by the launcher.
            container.notifyFolderOpened(this);
        } else {
            mLauncher.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        mLauncher.getDragController().startDrag(v);
        return true;
    }

    /**
     * An item of this folder dropped over it moves to the cell under the drop.
     */
    @Override
    public void onDrop(DragObject dragObject) {
        // Only items whose container is this folder's id are handled; drops of other items are
        // left to other listeners.
        if (dragObject.dragInfo.container != mInfo.id) {
            return;
        }
        // The drop point is made relative to the current grid, the coordinates that getItemIndexAt
        // takes.
        mLauncher.getDragLayer().getDescendantRect(mContent.getCurrentCellLayout(), rect);
        int index = mContent.getItemIndexAt(dragObject.x - rect.left, dragObject.y - rect.top);
        ArrayList<View> views = getItemsInReadingOrder();
        views.remove(dragObject.view);
        // The index is clamped after the dragged view is removed. Example: with three items,
        // removing the dragged one leaves two, so an index of 5 puts it last, at 2.
        views.add(Math.max(0, Math.min(index, views.size())), dragObject.view);
        rearrange(views);
    }

    /**
     * Moves an item of the home screen into this folder, after its apps, and saves it there.
     */
    void addItem(PageItem item) {
        // The new rank is the count before the add, which also counts hidden items, so the item
        // follows all existing ones.
        item.rank = mInfo.contents.size();
        mInfo.contents.add(item);
        // Saved with this folder's id as its container and screen 0, keeping the item's own cell.
        LauncherModel.moveItemInDatabase(mLauncher, item, mInfo.id, 0, item.cellX, item.cellY);
        ArrayList<View> views = getItemsInReadingOrder();
        views.add(mContent.createItemView(item, itemTitleVisible));
        rearrange(views);
    }

    @Override
    public void onFolderStateChanged(int newState, int oldState) {
        if (oldState == 1) {
            folderIcon.setText(mInfo.title);
        }
        // Only the container's current folder shows the picker, and only in state 2; every other
        // case hides it.
        if (newState == 2 && container.getCurrentFolder() == this) {
            // Copies the all-apps list so that removing the folder's apps leaves the model's list
            // as it was; walking backwards keeps the indices valid while removing, and every match
            // is removed, duplicates included.
            ArrayList<AppInfo> apps = new ArrayList<>(LauncherAppState.getInstance().getModel().getAllAppsList().data);
            for (PageItem item : mInfo.contents) {
                for (int i = apps.size() - 1; i >= 0; i--) {
                    if (apps.get(i).componentName.equals(item.intent.getComponent())) {
                        apps.remove(i);
                    }
                }
            }
            itemEditView.setApps(apps);
            // This folder becomes the picker's callback, so confirm, click and cancel come back
            // here.
            itemEditView.setCallback(this);
            itemEditView.setVisibility(VISIBLE);
        } else {
            itemEditView.setVisibility(GONE);
        }
    }

    @Override
    public void onAppsConfirmed(FolderHost sender, ArrayList<AppInfo> apps) {
        FolderTracker.trackAddAppConfirm(mLauncher);
        ArrayList<View> views = getItemsInReadingOrder();
        for (AppInfo app : apps) {
            // Each chosen app becomes a new item at the end. Ranks follow the growing contents
            // count; for example, two picks in a folder of five get ranks 5 and 6.
            PageItem item = new PageItem(app);
            item.container = mInfo.id;
            item.rank = mInfo.contents.size();
            mInfo.contents.add(item);
            mLauncher.getModel().addItem(mLauncher, item, null);
            views.add(mContent.createItemView(item, itemTitleVisible));
        }
        // One rearrange after the loop lays out every new item at once.
        rearrange(views);
        container.endRename();
    }

    @Override
    public void onAppClicked(FolderHost sender, AppInfo app, boolean selected) {
        FolderTracker.trackAddAppClick(mLauncher);
    }

    @Override
    public void onCancelled(FolderHost sender) {
        // Cancelling only records the cancel and ends the rename; no item changes.
        FolderTracker.trackAddAppCancel(mLauncher);
        container.endRename();
    }
}
