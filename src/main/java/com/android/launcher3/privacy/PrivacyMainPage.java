/*
 * Main privacy center screen. A two-page pager shows the block list on page 0 and the call log on
 * page 1, a header button opens the add-number dialog, and a manual entry panel can replace the
 * main panel. Helper classes in this package read and write its package-private fields (blockList,
 * callRecords, listViews, viewPager, indicatorView, blockListAdapter) directly. Numbers from a
 * picker arrive through onNumbersSelected and manual ones through the left button. Both paths save
 * to PrivacyDbHelper, refresh the block adapter and rerun updateTabIndicator so the empty views
 * stay correct.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.PrivacyCenterBlockCallsStats;
import com.android.launcher3.privacy.data.ContactBean;
import com.android.launcher3.privacy.data.ContactRecord;
import com.android.launcher3.privacy.data.PrivacyDbHelper;

import java.util.Collection;
import java.util.List;

public class PrivacyMainPage extends PrivacyFragment
        implements View.OnClickListener, View.OnFocusChangeListener,
        NumbersSelectedListener, OnIndexSelectedListener {

    /**
     * Both adapters are created with the fields and read the lists only when asked. While the
     * lists are still null they report zero rows.
     */
    private BaseAdapter callLogAdapter = new CallLogAdapter(this);

    BaseAdapter blockListAdapter = new BlockListAdapter(this);

    /**
     * Loaded from PrivacyDbHelper. The manual path appends to this list in place, while deletes
     * and picker saves replace it with a fresh load.
     */
    List<ContactBean> blockList;

    List<ContactRecord> callRecords;

    /**
     * Index 0 is the block list and index 1 the call log. These match the pager positions and the
     * index passed to updateTabIndicator.
     */
    ListView[] listViews;

    ViewPager viewPager;

    View indicatorView;

    private View manualInputPanel;

    private TextView manualNumberField;

    private View numberUnderline;

    private View nameUnderline;

    private View blockListEmptyView;

    private View callLogEmptyView;

    private TextView numberLabel;

    private TextView manualNameField;

    private TextView nameLabel;

    private View addNumberButton;

    private View mainPanel;

    @Override
    public int getLayoutId() {
        return R.layout.privacy_main;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }

    /**
     * The title and left button are only set when es is true. While the manual panel is showing,
     * the left button saves; otherwise it opens the protect options. The soft keyboard is
     * always hidden. The window's overlay is left hidden: shown when this page went, it stayed
     * over the pages that followed (the picker, the home page), which nothing hid again.
     */
    @Override
    public void applyPrivacyState(PrivacyActivity main, boolean es) {
        if (es) {
            main.setTitle(R.string.privacy_center);
            main.setTitleColor(0xfffec107);
            // Before the content view exists the panel is null, so the settings icon is used.
            if (manualInputPanel != null && manualInputPanel.getVisibility() != View.GONE) {
                main.setLeftButton(R.drawable.privacy_save_icon, this);
            } else {
                main.setLeftButton(R.drawable.privacy_setting_icon, this);
            }
        }
        DisplayUtils.hideSoftInput(main);
    }

    @Override
    public void onNumbersSelected(Collection<ContactBean> numbers) {
        saveBlockList(numbers);
    }

    /**
     * The indexes match the two entries built by showProtectOptions: 0 toggles blocking and 1
     * toggles notifications. Other indexes do nothing.
     */
    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            PrivacyCenterBlockCallsStats.logEvent("ProtectOnOrOff");
            PrivacyManager.getInstance().setBlackListEnabled(!PrivacyManager.getInstance().isBlackListEnabled());
        } else if (index == 1) {
            PrivacyCenterBlockCallsStats.logEvent("NoticeOnOrOff");
            PrivacyManager.getInstance().setBlackNotifyEnabled(!PrivacyManager.getInstance().isBlackNotifyEnabled());
        }
    }

    /**
     * Moves the indicator under the given tab. The tab's empty view is shown only when its adapter
     * has no rows, and the add-number button is shown only on the block tab. Any index other than
     * 0 counts as the call log tab. With a 1080-pixel pager, tab 0 gives margins 0/540 and tab 1
     * gives 540/0.
     */
    void updateTabIndicator(int index) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) indicatorView.getLayoutParams();
        int w = viewPager.getWidth();
        if (index == 0) {
            params.rightMargin = w / 2;
            params.leftMargin = 0;
            blockListEmptyView.setVisibility(blockListAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            callLogEmptyView.setVisibility(View.GONE);
            addNumberButton.setVisibility(View.VISIBLE);
        } else {
            params.leftMargin = w / 2;
            params.rightMargin = 0;
            callLogEmptyView.setVisibility(callLogAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            blockListEmptyView.setVisibility(View.GONE);
            addNumberButton.setVisibility(View.GONE);
        }
        indicatorView.setLayoutParams(params);
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        mainPanel = view.findViewById(R.id.main_panel);
        addNumberButton = mainPanel.findViewById(R.id.privacy_header_button);
        manualInputPanel = view.findViewById(R.id.manual_panel);
        manualNumberField = (TextView) manualInputPanel.findViewById(R.id.number);
        manualNameField = (TextView) manualInputPanel.findViewById(R.id.item_title);
        nameLabel = (TextView) manualInputPanel.findViewById(R.id.name_label);
        numberLabel = (TextView) manualInputPanel.findViewById(R.id.number_label);
        numberUnderline = manualInputPanel.findViewById(R.id.underline_input);
        nameUnderline = manualInputPanel.findViewById(R.id.underline_name);
        manualNumberField.setOnFocusChangeListener(this);
        manualNameField.setOnFocusChangeListener(this);

        // callRecords comes from getBlockList and blockList from getBlackList. Both are loaded
        // once here, and only blockList is reloaded after later changes.
        callRecords = PrivacyDbHelper.getInstance().getBlockList();
        blockList = PrivacyDbHelper.getInstance().getBlackList();

        indicatorView = mainPanel.findViewById(R.id.middle_image);

        // The lists are built in code, and their order in listViews must match the pager pages
        // that ListPagerAdapter returns.
        ListView block_list = new ListView(activity2);
        ListView call_log_list = new ListView(activity2);
        block_list.setDividerHeight(0);
        call_log_list.setDividerHeight(0);

        blockListEmptyView = mainPanel.findViewById(R.id.empty_block);
        callLogEmptyView = mainPanel.findViewById(R.id.empty_call);
        listViews = new ListView[]{block_list, call_log_list};

        for (ListView view2 : listViews) {
            view2.setScrollingCacheEnabled(false);
            view2.setFadingEdgeLength(0);
        }

        block_list.setAdapter(blockListAdapter);
        call_log_list.setAdapter(callLogAdapter);

        addNumberButton.setOnClickListener(this);
        // Both tab buttons go to onClick, which chooses the pager page from the button id.
        for (int clickId : new int[]{R.id.nav_button_block, R.id.nav_button_calllog}) {
            View v = mainPanel.findViewById(clickId);
            v.setOnClickListener(this);
        }

        viewPager = (ViewPager) mainPanel.findViewById(R.id.privacy_pager);
        viewPager.setAdapter(new ListPagerAdapter(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        // Deferred so the first indicator placement reads the pager width after layout instead of
        // during setup.
        viewPager.post(new InitPageRunnable(this));

        // The page starts with the main panel visible and the settings icon on the left button.
        setManualInputVisible(false);

    }

    /**
     * Builds the add-number dialog. The labels come from a resource array, while the icons and
     * backgrounds are fixed at four entries. The adapter reads all three arrays by the same index,
     * so the label array must not exceed four items. Taps go to AddNumberItemClickListener.
     */
    void showAddNumberDialog() {
        String[] labelArray = activity2.getResources().getStringArray(R.array.add_number_labels);
        int[] iconArray = {R.drawable.add_contact_icon, R.drawable.add_recent_icon, R.drawable.dial_pad_icon, R.drawable.privacy_number_manuinput};
        int[] bgArray = {R.drawable.privacy_item_bg_blue, R.drawable.privacy_item_bg_green, R.drawable.privacy_item_bg_orange, R.drawable.privacy_item_bg_purple};
        final Dialog dialog = new Dialog(activity2, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.privacy_add_dialog);
        ListView list = (ListView) dialog.findViewById(R.id.view_list);
        PrivacyCenterBlockCallsStats.logEvent("AddNumButton");
        list.setOnItemClickListener(new AddNumberItemClickListener(this, dialog, labelArray));

        list.setAdapter(new AddNumberItemAdapter(this, labelArray, iconArray, bgArray));
        dialog.show();
    }

    /**
     * Each menu entry is worded as the action a tap will take, based on the current state. The
     * tapped index comes back through onIndexSelected.
     */
    private void showProtectOptions() {
        boolean isEnableProtect = PrivacyManager.getInstance().isBlackListEnabled();

        boolean isEnableMessage = PrivacyManager.getInstance().isBlackNotifyEnabled();
        Resources resources = (LauncherApplication.getInstance()).getResources();
        String privacyStatus = resources.getString(isEnableProtect ? R.string.privacy_turn_off : R.string.privacy_turn_on);

        String noticeStatus = resources.getString(isEnableMessage ? R.string.privacy_message_notice_disable : R.string.privacy_message_notice_enable);

        String[] menus = {privacyStatus, noticeStatus};
        activity2.showPopupMenu(menus, this);
    }

    private void showDeleteDialog(ContactBean entry) {
        Dialog dialog = new Dialog(activity2, android.R.style.Theme_Translucent_NoTitleBar);
        // requestFeature has to be called before setContentView, because Android rejects window
        // features once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.privacy_delete_yes_no);
        BlockListDeleteListener listener = new BlockListDeleteListener(this, dialog, entry);
        for (int clickId : new int[]{R.id.no, R.id.yes}) {
            dialog.findViewById(clickId).setOnClickListener(listener);
        }
        PrivacyCenterBlockCallsStats.logEvent("BlackListDelete");
        dialog.show();
    }

    /**
     * Dispatches by view id. The ids handled are the delete button of a block row (with its entry
     * in the tag), the two tab buttons, the header add button, and the activity's left button,
     * whose action depends on whether the manual panel is showing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.delete_button == id) {
            showDeleteDialog((ContactBean) view.getTag());
        } else if (R.id.nav_button_block == id) {
            viewPager.setCurrentItem(0);
        } else if (R.id.nav_button_calllog == id) {
            viewPager.setCurrentItem(1);
        } else if (R.id.privacy_header_button == id) {
            showAddNumberDialog();
        } else if (R.id.left_button == id) {
            if (manualInputPanel.getVisibility() == View.VISIBLE) {
                String number = manualNumberField.getText().toString().trim();
                // An empty number keeps the panel open and moves focus to the number field. The
                // name may be empty.
                if (TextUtils.isEmpty(number)) {
                    manualNumberField.requestFocus();
                } else {
                    addBlockEntry(number, manualNameField.getText().toString().trim());
                    setManualInputVisible(false);
                    PrivacyCenterBlockCallsStats.logEvent("AddNumFromManualSave");
                }
            } else {
                showProtectOptions();
            }
        }
    }

    /**
     * A null or empty selection is ignored, and the page does not navigate back. Otherwise the
     * picker's selection replaces the stored list, the list is reloaded, and onBackPressed leaves
     * the picker before the indicator and empty views are updated.
     */
    private void saveBlockList(Collection<ContactBean> numbers) {
        if (numbers == null || numbers.isEmpty()) {
            return;
        }
        PrivacyDbHelper.getInstance().replaceBlackList(numbers);
        blockList = PrivacyDbHelper.getInstance().getBlackList();
        blockListAdapter.notifyDataSetChanged();
        activity2.onBackPressed();
        updateTabIndicator(viewPager.getCurrentItem());
        PrivacyHomeFragment.markPromoShown(4);
    }

    /**
     * Numbers are compared as exact trimmed strings. For example, "555 1234" and "5551234" count
     * as different numbers, so both can be added.
     */
    private void addBlockEntry(String number, String name) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // a number that is already on the block list is not added again
        boolean isNumberRepeat = false;
        for (ContactBean bean : blockList) {
            if (bean.number.equals(number)) {
                isNumberRepeat = true;
                break;
            }
        }
        if (isNumberRepeat) {
            return;
        }
        ContactBean entry = new ContactBean();
        entry.number = number;
        entry.displayName = name;

        PrivacyDbHelper.getInstance().saveBlackListEntry(entry);
        // The entry is appended locally instead of being reloaded from the database, so it appears
        // without another query.
        blockList.add(entry);
        blockListAdapter.notifyDataSetChanged();
        updateTabIndicator(viewPager.getCurrentItem());
        PrivacyHomeFragment.markPromoShown(4);
    }

    /**
     * The focused field's underline and label turn highlight yellow, and an unfocused field's turn
     * grey.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == manualNumberField) {
            numberUnderline.setBackgroundColor(hasFocus ? 0xffffc208 : 0xffbbbbbb);
            numberLabel.setTextColor(hasFocus ? 0xffffc208 : 0xffbbbbbb);
        } else if (v == manualNameField) {
            nameUnderline.setBackgroundColor(hasFocus ? 0xffffc208 : 0xffbbbbbb);
            nameLabel.setTextColor(hasFocus ? 0xffffc208 : 0xffbbbbbb);
        }
    }

    /**
     * The keyboard is hidden first in both cases. Showing the panel clears both fields and focuses
     * the name field. The colours are set directly so that both fields start in the matching
     * focused and unfocused states.
     */
    private void setManualInputVisible(boolean visible) {
        DisplayUtils.hideSoftInput(activity2);
        if (visible) {
            manualNumberField.setText(null);
            manualNameField.setText(null);
            manualInputPanel.setVisibility(View.VISIBLE);
            mainPanel.setVisibility(View.GONE);
            activity2.setLeftButton(R.drawable.privacy_save_icon, this);
            manualNameField.requestFocus();
            onFocusChange(manualNameField, true);
            onFocusChange(manualNumberField, false);
        } else {
            manualInputPanel.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
            activity2.setLeftButton(R.drawable.privacy_setting_icon, this);
        }
    }

    /**
     * Returns true only when the manual panel was visible and has just been hidden. Otherwise it
     * returns false and leaves the panels as they are. The keyboard is hidden in both cases.
     */
    @Override
    public boolean allowsBackNavigation() {
        boolean needHidden = false;
        DisplayUtils.hideSoftInput(activity2);
        if (manualInputPanel.getVisibility() == View.VISIBLE) {
            setManualInputVisible(false);
            needHidden = true;
        }
        return needHidden;
    }

    /**
     * Called by AddNumberItemClickListener for the manual-input row of the add-number dialog.
     */
    final void showManualInput() {
        setManualInputVisible(true);
    }
}
