/*
 * Fragment screen that lists installed font packages in a grid. Once its view exists, it starts
 * FontLoadTask, and the result becomes a FontAdapter bound to the grid. Tapping a font launches
 * that font package for a result; on RESULT_OK, the host activity closes with the same result.
 * Tapping the default cell opens a confirmation dialog, whose confirm button clears the font and
 * closes the host. The dialog field is shared with the dialog's button listeners and released in
 * onDestroy.
 */
package com.android.launcher3.theme.ui.chooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.PersonalizeLocalPageStats;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ThemeProvider;
import com.android.launcher3.widget.custom.GridSpacingDecoration;

import java.util.List;

public class FontPickerActivity extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    AlertDialog dialog;
    /**
     * Read by FontAdapter to size cells, so it must match the grid's span count set below.
     */
    int columnCount = 2;
    private RecyclerView recyclerView;
    FontAdapter adapter;

    void showFonts(List<ThemeProvider> fonts) {
        // Does nothing if the grid view has not been created yet.
        if (recyclerView != null) {
            adapter = new FontAdapter(this, activity, fonts, this, this);
            recyclerView.setAdapter(adapter);
        }
    }

    public int getLayoutId() {
        return R.layout.activity_font_picker;
    }

    protected void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
        GridSpacingDecoration decoration = new GridSpacingDecoration(columnCount, getResources().getDimensionPixelSize(R.dimen.item_padding_horizontal));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        GridLayoutManager glm = new GridLayoutManager(activity, columnCount);
        recyclerView.setLayoutManager(glm);
        recyclerView.addItemDecoration(decoration);
        loadFonts();
    }

    private void loadFonts() {
        new FontLoadTask(this).execute();
    }

    private void showDefaultFontDialog() {
        PersonalizeLocalPageStats.onFontClickDefault(activity);
        if (dialog == null) {
            // The dialog is built once and reused; later calls only show it again if it was
            // hidden.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
            final View defaultView = View.inflate(activity, R.layout.dialog_apply_default_font, null);
            defaultView.findViewById(R.id.bt_cancel).setOnClickListener(new DismissDialogListener(this));
            defaultView.findViewById(R.id.bt_confirm).setOnClickListener(new ApplyFontListener(this));
            builder.setView(defaultView);
            dialog = builder.show();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    final void applyDefaultFont() {
        // A null font is what FontAdapter treats as the default font.
        ThemeManager.getInstance().setFont(null);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ThemeProvider) {
            ThemeProvider theme = (ThemeProvider) tag;
            // The theme's title is passed as the package name, so this opens that package's
            // launcher activity.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(theme.getTitle());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 1002);
        } else if (tag instanceof String) {
            String tagStr = (String) tag;
            if ("TAG_DEFAULT_FONT".equals(tagStr)) {
                showDefaultFontDialog();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code of the font-package launch from onClick.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    public boolean onLongClick(View view) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared so the next showDefaultFontDialog call builds a fresh dialog.
            dialog = null;
        }
    }
}
