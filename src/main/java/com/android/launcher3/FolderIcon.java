package com.android.launcher3;

import android.content.Context;

/**
 * A folder on a home screen page: the folder art above its name.
 */
public class FolderIcon extends BubbleTextView {

    FolderIcon(Context context, FolderInfo info) {
        super(context);
        applyIcon(context.getDrawable(R.drawable.folder_icon), LauncherAppState.getInstance().getDeviceProfile().iconSize);
        setText(info.title);
        setTag(info);
    }
}
