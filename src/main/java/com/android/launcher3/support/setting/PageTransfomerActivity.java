/*
 * Shows the page transition styles in a three-column grid and saves the tapped one as the home
 * screen's style. onCreate initialises the shared TransformRegistry and reads the saved style
 * before the adapter is built. The adapter gets this activity as its click listener, so onClick
 * receives each tapped cell, whose tag must be a PageTransformerItem.
 */
package com.android.launcher3.support.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.R;
import com.android.launcher3.actions.TransitionTracker;
import com.android.launcher3.transformer.PageTransformerItem;
import com.android.launcher3.transformer.TransformRegistry;

/**
 * Lists the page transition styles; a tap makes one the home screen's style.
 */
public class PageTransfomerActivity extends Activity implements View.OnClickListener {

    TransformRegistry transformers;
    /**
     * The style id saved in preferences when the screen opened.
     */
    int selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_transformer);
        transformers = TransformRegistry.getInstance();
        // The shared registry is given this activity before the list is filled.
        transformers.init(this);
        selectedId = LauncherPrefs.getPageTransformStyle();
        RecyclerView list = (RecyclerView) findViewById(R.id.transformer_list);
        // Three cells per row.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new PageTransformerAdapter(this, this));
    }

    @Override
    public void onClick(View v) {
        // The cast assumes every clicked view carries its PageTransformerItem as its tag.
        PageTransformerItem item = (PageTransformerItem) v.getTag();
        // The choice is tracked by title before it is saved.
        TransitionTracker.trackTransitionPage(this, item.getTitle());
        LauncherPrefs.setPageTransformStyle(item.getId());
        // One choice closes the screen.
        finish();
    }
}
