/*
 * Shows short toasts and a download-progress overlay. The toast methods pass text straight to a
 * Toast.LENGTH_SHORT toast. showDownloadProgress inflates an overlay layout and fills either its
 * progress section or its wait-and-complete section, depending on the percentage. It then hands
 * the view to ToastOverlay to display and stores the call time in LauncherPrefs.
 */
package com.android.launcher3.actions;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.R;
import com.android.launcher3.support.toast.ToastOverlay;

public class ToastHelper {

    /**
     * The id is resolved first, so an unknown id fails with Resources.NotFoundException before any
     * toast is made.
     */
    public static void showToastResId(Context context, int msgId) {
        Toast.makeText(context, context.getString(msgId), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示下载进度
     *
     * @param context
     * @param current 当前进度
     * @param total   总大小
     */
    public static void showDownloadProgress(final Context context, long current, long total) {
        long downloadedTime = LauncherPrefs.getLastProgressTime();
        long duration = System.currentTimeMillis() - downloadedTime;
        // Overwrites the stored time with this call's time, after the previous value was read
        // above.
        LauncherPrefs.setLastProgressTime(System.currentTimeMillis());
        // Rounds up to a whole percent: 3 of 200 gives 1.5, shown as 2. With total 0, the float
        // division gives infinity (or NaN for 0 of 0), which the cast turns into Integer.MAX_VALUE
        // (or 0).
        final int progress = (int) Math.ceil((float) current / total * 100.0F);
        // At 3% or below, the percent is hidden, the wait section is hidden and the complete
        // section is shown with a random hint; above 3%, the progress texts are filled.
        boolean showProgress = progress <= 3 ? false : true;
        final View v = View.inflate(context, R.layout.download_progress_overlay, null);
        View progressLayout = v.findViewById(R.id.download_progress_layout);
        View waitLayout = v.findViewById(R.id.download_wait_layout);
        View completeLayout = v.findViewById(R.id.download_complete_layout);
        TextView percentTv = (TextView) v.findViewById(R.id.percent_tv);
        TextView progressHintTv = (TextView) v.findViewById(R.id.progress_hint_tv);
        if (showProgress) {
            percentTv.setVisibility(View.VISIBLE);
            // Above 3%, the percent, the loaded-size line built from the raw current value and the
            // title with the percent are filled in.
            percentTv.setText(progress + "%");
            TextView parts = (TextView) progressLayout.findViewById(R.id.progress_tv);
            parts.setText(String.format(context.getResources().getString(R.string.wall_loaded_size_format), new Object[]{Long.valueOf(current)}));
            TextView downloadTitle = (TextView) progressLayout.findViewById(R.id.download_title_tv);
            String sizeHint = "<font color=#00acff> " + current + "M " + "</font>";
            downloadTitle.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.wall_progress_hint_format), progress + "%")));
        } else {
            percentTv.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
            // An even value picks the first hint and an odd value picks the second.
            int type = RandomUtil.randomInt(1, 2);
            if (type % 2 == 0) {
                progressHintTv.setText(R.string.wall_progress_hint1);
            } else {
                progressHintTv.setText(R.string.wall_progress_hint2);
            }
            completeLayout.setVisibility(View.VISIBLE);
        }
        // The top margin is applied in both branches. The cast assumes the progress section's
        // parent is a LinearLayout; any other parent throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
        lp.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.download_progress_margin_top), 0, 0);
        ToastOverlay.makeOverlay(context, v).show();
    }
}
