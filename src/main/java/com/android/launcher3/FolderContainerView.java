/*
 * Hosts a pager with one page per folder and a title indicator above it; tapping the centered
 * title opens an inline editor that renames that folder. createFolder binds a Folder, registers it
 * for state changes and adds it to the adapter. openFolder moves the pager to that folder and
 * opens it, and later page swipes change which folder receives drag events. An integer state
 * (idle, renaming, adding apps) is broadcast to every registered folder, and close() always ends
 * renaming and returns the state to idle.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.actions.FolderTracker;
import com.android.launcher3.theme.ThemeFont;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ThemeProvider;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

public class FolderContainerView extends FrameLayout implements ViewPager.OnPageChangeListener,
        View.OnTouchListener, TextView.OnEditorActionListener, BackKeyHandler, InsetsHandler,
        TitlePageIndicator.OnCenterItemClickListener {

    /**
     * Created in init, but createFolder also needs the pager and indicator, which exist only after
     * onFinishInflate.
     */
    private FolderPagerAdapter adapter;
    private LauncherViewPager pager;
    /**
     * Folder on screen and registered for drag events; set by openFolder and by page changes while
     * open, and cleared by reset.
     */
    private Folder currentFolder;
    private TitlePageIndicator pageIndicator;
    private LinearLayout footer;
    /**
     * Guards onPageSelected, so page changes while closed leave currentFolder untouched.
     */
    private boolean isOpen = false;
    private Launcher launcher;
    private InputMethodManager inputMethodManager;
    private FrameLayout editorContainer;
    private ExtendedEditText titleEditText;
    private FolderChangeListener folderChangeListener;
    private View contentView;
    private View revealView;

    // 0 = idle, 1 = renaming, 2 = adding apps
    private int folderState = 0;
    /**
     * Each folder made by createFolder is added here and removed again by removeFolder.
     */
    private ArrayList<FolderStateListener> stateListeners = new ArrayList<FolderStateListener>();

    public FolderContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FolderContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderContainerView(Context context) {
        this(context, null);
    }

    /**
     * The context must be the Launcher activity, or the cast fails.
     */
    private void init(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        launcher = (Launcher) context;
        adapter = new FolderPagerAdapter(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.folder_content);

        revealView = findViewById(R.id.folder_reveal_view);
        revealView.setBackgroundColor(getResources().getColor(R.color.workcell_workspace_background));

        footer = (LinearLayout) findViewById(R.id.folder_footer);

        pager = (LauncherViewPager) findViewById(R.id.folder_pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pageIndicator = (TitlePageIndicator) findViewById(R.id.folder_page_indicator);
        pageIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
        pageIndicator.setViewPager(pager);
        pageIndicator.setOnCenterItemClickListener(this);

        editorContainer = (FrameLayout) findViewById(R.id.edit_container);
        editorContainer.setOnTouchListener(this);

        titleEditText = (ExtendedEditText) findViewById(R.id.folderTitle);
        titleEditText.setSelectAllOnFocus(true);
        titleEditText.setOnEditorActionListener(this);
        // Keeps the input type from the layout and adds the no-suggestions and capitalize-words
        // flags.
        titleEditText.setInputType(titleEditText.getInputType()
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Back pressed in the editor goes to onBackKey, which saves the typed title.
        titleEditText.setOnBackKeyListener(this);
    }

    /**
     * The new folder copies the container's current item-title visibility, so a setting changed
     * earlier still applies.
     */
    public Folder createFolder(FolderInfo folderInfo , FolderIcon icon) {
        Folder folder = Folder.create(launcher);
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bind(folderInfo);
        folder.setContainer(this);

        addStateListener(folder);
        folder.setItemTitleVisibility(itemTitleVisible);
        adapter.addFolder(folder);
        pageIndicator.notifyDataSetChanged();
        return folder;
    }

    /**
     * The folder returned by the adapter stops receiving state changes.
     */
    public void removeFolder(FolderInfo info) {
        Folder folder = adapter.removeFolder(info);
        pageIndicator.notifyDataSetChanged();
        removeStateListener(folder);
    }

    public void openFolder(Folder folder , PageItem pageItem, boolean animation) {
        //获取这个Folder在Adapter的位置
        int position = adapter.getItemPosition(folder);

        // Runs before isOpen is set, so when the container was closed the onPageSelected this
        // triggers does nothing and currentFolder is assigned directly below.
        pager.setCurrentItem(position, false);
        currentFolder = folder;
        isOpen = true;
        adapter.setCurrentFolder(this.currentFolder);

        if(animation) {
            currentFolder.animateOpen(pageItem);
        }else{
            currentFolder.open(pageItem);
        }
    }

    /**
     * isOpen is cleared first so page changes during the close animation don't swap folders.
     * Renaming ends and the state returns to idle at once, without waiting for the animation.
     */
    public void close(boolean animation , final Runnable closeActions) {
        isOpen = false;
        if (currentFolder != null) {
            if(animation) {
                // With animation the close actions run later, through the listener.
                currentFolder.animateClose(new CloseAnimationListener(this, closeActions));
            }else{
                currentFolder.close();
                if (closeActions != null) {
                    closeActions.run();
                }
            }
        } else {
            // With no folder to close, the container hides itself and runs the actions right away.
            setVisibility(View.GONE);
            if (closeActions != null) {
                closeActions.run();
            }
        }

        endRename();
        closeFolderContainer();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public Folder getCurrentFolder() {
        return this.currentFolder;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        if (isOpen()) {
            //页面改变时，从Adapter取出对应的Folder作为当前Folder
            Folder mFolder = adapter.getFolder(position);
            setCurrentFolder(mFolder);
        }
    }

    /**
     * The listener gets the old folder and then the new one before the swap. Only the current
     * folder stays a drag listener, so drags go to the page on screen.
     */
    private void setCurrentFolder(Folder folder) {
        if (currentFolder != folder) {
            if (folderChangeListener != null) {
                folderChangeListener.onFolderChanged(currentFolder, folder);
            }
            //移除旧Folder的DragListener
            launcher.getDragController().removeDragListener(currentFolder);

            //重新为当前Folder赋值
            currentFolder = folder;

            //将新的当前Folder注册到DragController
            launcher.getDragController().addDragListener(currentFolder);
        }
    }

    public LauncherViewPager getPager() {
        return pager;
    }

    public void setOnFolderChangedListener(FolderChangeListener folderChangeListener) {
        this.folderChangeListener = folderChangeListener;
    }

    /**
     * Measured height, so it is 0 before the first measure pass.
     */
    public int getTitleBarHeight() {
        return pageIndicator.getMeasuredHeight();
    }

    @Override
    public void onCenterItemClick(int position) {
        // The tapped position is not used; the current folder is the one renamed.
        beginRename(currentFolder.getInfo());
    }

    /**
     * Hides the indicator and shows the editor in its place, filled with the old name and fully
     * selected so that typing replaces it, then broadcasts state 1.
     */
    private void beginRename(FolderInfo info) {
        FolderTracker.trackFolderNameClick(launcher.getApplicationContext());
        pageIndicator.setVisibility(INVISIBLE);

        titleEditText.setFocusable(true);
        titleEditText.requestFocus();
        titleEditText.setText(info.title);
        // The tag stores the info so onBackKey knows which folder to save.
        titleEditText.setTag(info);
        titleEditText.selectAll();

        editorContainer.setVisibility(VISIBLE);
        showKeyboard();
        setFolderState(1);
    }

    private void showKeyboard() {
        inputMethodManager.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Reached from close, back, done and touch-on-backdrop paths; each time it restores the
     * indicator and state 0.
     */
    public void endRename() {
        pageIndicator.setVisibility(VISIBLE);

        // Clearing the text makes a later onBackKey save nothing, since saveTitle skips empty
        // titles even though the tag is null.
        titleEditText.setText("");
        titleEditText.setTag(null);
        titleEditText.clearFocus();

        hideKeyboard();
        editorContainer.setVisibility(GONE);
        setFolderState(0);
    }

    /**
     * An empty title leaves the name unchanged; otherwise the info is updated, persisted through
     * LauncherModel, and the indicator titles are refreshed.
     */
    private void saveTitle(FolderInfo info, CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            info.setTitle(title);
            LauncherModel.updateItemInfo(launcher, info);
            pageIndicator.notifyDataSetChanged();

            FolderTracker.trackReNameFolder(launcher);
        }
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public boolean onBackKey() {
        // Saves to the info tagged by beginRename and always returns true, so the back press is
        // consumed.
        saveTitle((FolderInfo) titleEditText.getTag() , titleEditText.getText().toString());
        endRename();
        return true;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done from the keyboard or an Enter key event commits the name to currentFolder; other
        // actions return false and keep their default handling.
        if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if(currentFolder != null) {
                saveTitle(currentFolder.getInfo(), titleEditText.getText().toString());
            }
            endRename();
            return true;
        }
        return false;
    }

    /**
     * Tells the launcher first, then broadcasts state 2 (adding apps).
     */
    public void notifyFolderOpened(Folder folder) {

        FolderTracker.trackAddApp(launcher.getApplicationContext());

        launcher.onFolderOpened(folder);

        setFolderState(2);
    }

    public void closeFolderContainer() {
        launcher.onFolderClosed();
        setFolderState(0);
    }

    public int getFolderState() {
        return folderState;
    }

    /**
     * Listeners receive the new state and then the old one. folderState changes only after every
     * listener has been told, so getFolderState inside a callback still returns the old value.
     * Setting the same state notifies no one.
     */
    private void setFolderState(int state) {
        if(folderState != state) {
            int oldState = folderState;
            for (FolderStateListener listener : stateListeners) {
                listener.onFolderStateChanged(state, oldState);
            }
            folderState = state;
        }
    }

    void addStateListener(FolderStateListener listener) {
        stateListeners.add(listener);
    }

    void removeStateListener(FolderStateListener listener) {
        stateListeners.remove(listener);
    }

    public View getContentView() {
        return contentView;
    }

    public View getRevealView() {
        return revealView;
    }
    @Override
    public void setInsets(Rect insets) {
        // Only the content view is padded by the window insets.
        contentView.setPadding(insets.left , insets.top , insets.right , insets.bottom);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.edit_container) {
                endRename();
            }
        }
        return true;
    }

    /**
     * Starts visible; createFolder passes the current value to each new folder.
     */
    private boolean itemTitleVisible = true;

    /**
     * Forwards to the adapter only when the value actually changes.
     */
    public void setItemTitleVisibility(boolean visibility) {
        if(itemTitleVisible != visibility) {
            itemTitleVisible = visibility;
            if(adapter != null) {
                adapter.setItemTitleVisibility(visibility);
            }
        }
    }

    public void reset() {
        adapter.reset();
        currentFolder = null;
    }

    /**
     * The theme argument is not used; the font comes from ThemeManager. A current font with no
     * typeface leaves the indicator as it is, while no current font resets the indicator to the
     * default typeface.
     */
    public void setTheme(ThemeProvider theme) {
        ThemeFont currentTheme = ThemeManager.getInstance().getCurrentFont();
        if (currentTheme != null) {
            Typeface face = currentTheme.getTypeface(launcher);
            if (face != null) {
                pageIndicator.setTypeface(face);
            }
        } else {
            pageIndicator.setTypeface(null);
        }
    }
}
