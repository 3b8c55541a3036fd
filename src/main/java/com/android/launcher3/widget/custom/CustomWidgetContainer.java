/*
 * Drawer view that shows either a grid of packages or a list of widgets, and turns taps on their
 * entries into new launcher items. Inflation wires the header back button, a switch button and
 * both recycler views to adapters made in the constructor. setPackages and setWidgets feed data
 * in, while showWidgets and showPackageList toggle which list is visible and record it in
 * showingWidgets. Taps land in onClick, which throttles them, checks that the launcher can take
 * items, and then adds a shortcut, a widget or a copied animation config depending on the tapped
 * view's tag.
 */
package com.android.launcher3.widget.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.android.launcher3.AnimationConfig;
import com.android.launcher3.AppInfo2;
import com.android.launcher3.BaseContainerView;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Launcher;
import com.android.launcher3.PackageList;
import com.android.launcher3.R;
import com.android.launcher3.ShortcutAction;
import com.android.launcher3.ShortcutItem;
import com.android.launcher3.WidgetItem;
import com.android.launcher3.actions.WidgetEventTracker;
import com.android.launcher3.model.WidgetList;
import com.android.launcher3.widget.WidgetAdapter;
import com.android.launcher3.widget.WidgetsRecyclerView;

import java.util.ArrayList;

public class CustomWidgetContainer extends BaseContainerView implements View.OnClickListener {

    private RecyclerView packageList;
    private WidgetsRecyclerView widgetList;
    private View topBar;
    private View contentPanel;

    private PackageAdapter packageAdapter;
    private WidgetAdapter widgetAdapter;

    private ImageButton switchButton;
    /**
     * Set only by the two toggle methods: true while the widget list is visible, false while the
     * package grid is.
     */
    boolean showingWidgets = false;
    Launcher launcher;

    /**
     * Wall-clock time in milliseconds of the last click that got through the throttle; starting at
     * 0 lets the first click always pass.
     */
    private long lastClickTime;

    public CustomWidgetContainer(Context context) {
        this(context, null);
    }

    public CustomWidgetContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWidgetContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The hosting context must itself be a Launcher; inflating this view under any other
        // context fails here with a ClassCastException.
        launcher = (Launcher) context;
        // Both adapters are built here, before inflation finishes, so onFinishInflate can attach
        // them to the lists; the widget adapter gets null as its third argument.
        packageAdapter = new PackageAdapter(context, this, launcher);
        widgetAdapter = new WidgetAdapter(context, this, null, launcher);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.back).setOnClickListener(this);
        topBar = findViewById(R.id.header);
        contentPanel = findViewById(R.id.container);
        switchButton = (ImageButton) findViewById(R.id.packages_switch);
        switchButton.setOnClickListener(new SwitchClickListener(this));
        packageList = (RecyclerView) findViewById(R.id.package_list);
        // The column count comes from resources, so each configuration can set its own grid width.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.widget_drawer_columns));
        packageList.setLayoutManager(layoutManager);
        packageList.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.widget_drawer_gap)));
        packageList.setAdapter(packageAdapter);

        widgetList = (WidgetsRecyclerView) findViewById(R.id.widget_list);

        widgetList.setAdapter(widgetAdapter);
        // The widget list's layout manager is handed this container, along with the context.
        widgetList.setLayoutManager(new WidgetLayoutManager(this, getContext()));
    }

    @Override
    protected void onInsetsChanged(Rect previousInsets, Rect insets) {
        // Only the top and bottom insets become padding; left and right are reset to zero.
        contentPanel.setPadding(0, insets.top, 0, insets.bottom);
        InsetDrawable backgroundDrawable = new InsetDrawable(
                new ColorDrawable(getResources().getColor(R.color.custom_widget_container_bg)), 0, 0, 0, 0);
        backgroundDrawable.getPadding(new Rect());
        contentPanel.setBackground(backgroundDrawable);

        // The reveal view gets its own instance from the constant state, because a drawable holds
        // a single set of bounds and a single callback, and sharing one instance between two views
        // would make them overwrite each other.
        getRevealView().setBackground(backgroundDrawable.getConstantState().newDrawable());
    }

    @Override
    public void onClick(View v) {
        // Wall-clock milliseconds, compared with lastClickTime: a click 900 ms after the last
        // handled one is dropped, and one 1,100 ms after it is handled.
        long currentTime = System.currentTimeMillis();
        // Ignore clicks that come within one second of the last handled one.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            // The back button leads to the widget list, not to the launcher's back handling, and
            // the switch is then logged.
            if (v.getId() == R.id.back) {
                showWidgets();
                WidgetEventTracker.logSystemWidget(launcher.getApplicationContext());
            } else {
                Object o = v.getTag();
                // When the launcher can't take items, the tap is still counted by the throttle
                // above but adds nothing.
                if (launcher.canAddItems()) {
                    if (o instanceof ShortcutItem) {
                        ShortcutItem s = (ShortcutItem) v.getTag();
                        launcher.getModel().addItem(launcher, new ShortcutAction(s), launcher.getCallbacks());
                        logShortcut(launcher.getApplicationContext(), s);
                    } else if (o instanceof WidgetItem) {
                        DeviceProfile grid = LauncherAppState.getInstance().getDeviceProfile();
                        int maxSpanX = grid.numColumns;
                        int maxSpanY = grid.numRows;
                        WidgetItem w = (WidgetItem) o;
                        // Clamp the widget's span to the grid size.
                        if (w.spanX > maxSpanX) {
                            // The clamp changes the tagged WidgetItem itself, so the smaller span
                            // stays for later taps; on a 4 by 5 grid, a 5 by 2 widget becomes 4 by
                            // 2 before it is added.
                            w.spanX = maxSpanX;
                        }
                        if (w.spanY > maxSpanY) {
                            w.spanY = maxSpanY;
                        }
                        launcher.addWidget(w);
                    } else if (o instanceof AnimationConfig) {
                        ArrayList itemList = new ArrayList<>();
                        // A copy built from the tag is added, not the tag object itself; it goes
                        // in through addItems with true as the last argument, and then the
                        // workspace is shown.
                        AnimationConfig item = new AnimationConfig(launcher, (AnimationConfig) o);
                        itemList.add(item);
                        launcher.getModel().addItems(launcher, itemList, launcher.getCallbacks(), true);
                        launcher.showWorkspace(true);
                        logShortcut(launcher.getApplicationContext(), item);
                    }
                }
            }
        }
    }

    /**
     * Logs the item's title as text and does nothing when the item or its title is null; both
     * shortcut and animation-config taps pass through here.
     */
    private static void logShortcut(Context context, AppInfo2 itemInfo) {
        if (itemInfo != null && itemInfo.title != null) {
            WidgetEventTracker.logWidgetEvent(context, itemInfo.title.toString());
        }
    }

    private void showWidgets() {
        widgetList.setVisibility(View.VISIBLE);
        packageList.setVisibility(View.GONE);
        showingWidgets = true;
    }

    /**
     * Package-private and final, so classes in this package can switch the drawer back to the
     * package grid.
     */
    final void showPackageList() {
        widgetList.setVisibility(View.GONE);
        packageList.setVisibility(View.VISIBLE);
        showingWidgets = false;
    }

    public void setPackages(PackageList pkgList) {
        packageAdapter.setPackages(pkgList);
        packageAdapter.notifyDataSetChanged();
    }

    public void setWidgets(WidgetList iconList) {
        // Both the recycler view and its adapter receive the same list, and the adapter is then
        // told to redraw everything.
        widgetList.setWidgets(iconList);
        widgetAdapter.setWidgets(iconList);
        widgetAdapter.notifyDataSetChanged();
    }

    public View getRevealView() {
        // Looked up on every call rather than kept in a field.
        return findViewById(R.id.reveal_view);
    }

    public View getContentView() {
        return contentPanel;
    }

    final void goBack() {
        // Back navigation is left to the launcher's own back handling.
        launcher.onBackPressed();
    }

    public void scrollToTop() {
        // Resets the drawer to the package grid with both lists at their first item, so it next
        // opens from the start.
        showPackageList();
        packageList.scrollToPosition(0);
        widgetList.scrollToPosition(0);
    }
}
