package com.android.launcher3.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.android.launcher3.R;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.privacy.data.HiddenBean;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Full view of one hidden photo or video with two item actions. A video plays in place of the
 * preview.
 */
public class HiddenMediaFragment2 extends PrivacyFragment implements View.OnClickListener {

    private ImageView previewImage;
    private ImageView playButton;
    private VideoView videoView;
    private HiddenBean item;
    private HiddenItemActions itemActions;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hidden_video;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        previewImage = (ImageView) contentView.findViewById(R.id.guide_pic);
        playButton = (ImageView) contentView.findViewById(R.id.play_video);
        videoView = (VideoView) contentView.findViewById(R.id.video_view);
        playButton.setOnClickListener(this);
        // The video view stays hidden until play is pressed.
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void applyPrivacyState(PrivacyActivity activity, boolean show) {
        if(show) {
            activity.setTitleColor(0xff000000);
            activity.setRightButton(R.drawable.icon_title_bin, this);
            activity.setLeftButton(R.drawable.icon_title_restore, this);
        }
    }

    /**
     * Type 1 is loaded as an image file. Any other type uses its stored preview and gets a play
     * button.
     */
    public void bindItem(HiddenItemActions actions, HiddenBean hiddenStore) {
        itemActions = actions;
        item = hiddenStore;

        if(hiddenStore.type == 1) {

            ImageLoader2.getInstance().displayImage("file://" + hiddenStore.mFilePath, previewImage);
        } else {
            if(!hiddenStore.hasPreview()) {
                hiddenStore.getPreview();
            }
            previewImage.setImageBitmap(hiddenStore.getPreview());
        }
        // Stops playback left from a previous item and hides the player before the new item shows.
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);

        if(hiddenStore.type == 1) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View clickedItem) {
        int id  = clickedItem.getId();
        if(R.id.play_video == id) {
            // Preview and play button are hidden so only the playing video is visible.
            previewImage.setVisibility(View.GONE);
            videoView.setVideoPath(item.mFilePath);
            videoView.setVisibility(View.VISIBLE);
            clickedItem.setVisibility(View.GONE);
            videoView.start();
        } else if(R.id.right_button == id) {
            // Wrapped as a one-item list because the actions take collections. The page is popped
            // at once without waiting for a callback.
            if(itemActions != null) {
                List<HiddenBean> items = new LinkedList<HiddenBean>();
                items.add(item);
                itemActions.unhideItems((Collection) items, (Runnable) null);
                activity2.popFragment();
            }
        } else if(R.id.left_button == id && itemActions != null) {
            List<HiddenBean> items = new LinkedList<HiddenBean>();
            items.add(item);
            itemActions.deleteItems(items, null);
            activity2.popFragment();
        }
    }
}
