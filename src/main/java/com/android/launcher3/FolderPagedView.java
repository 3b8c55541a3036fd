/*
 * Shows a folder's items in one vertically scrolling CellLayout grid sized for at most
 * mIconCacheSize (100) items, and handles the gestures that drag and fling it. Items enter through
 * createViews, reserveSlot or layoutChildren, which clear the grid, size it to the item count and
 * place each view in row-major order, writing changed cell and rank values back to its ItemInfo.
 * onMeasure sizes cells and grid before onLayout derives the scroll limit that scrollTo clamps to.
 * Touches pass through onInterceptTouchEvent and onTouchEvent, where handleMove picks vertical
 * dragging or hands horizontal drags to the folder's pager, and a release flings through
 * PageScroller, which computeScroll follows each frame.
 */
package com.android.launcher3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FolderPagedView extends FrameLayout {
    /**
     * Scratch objects shared by every instance, filled in the static block at the end; each use
     * overwrites them, so results must be read before the next call.
     */
    private static final Rect tmpRect;
    protected float mLastMotionX;
    /**
     * Fractional pixels of a drag not yet applied by scrollBy, carried into the next move so
     * sub-pixel motion is not lost.
     */
    protected float mLastMotionYRemainder;
    protected float mLastMotionY;
    protected float mTotalMotionY;
    // 1 while the content is being dragged vertically, 0 otherwise
    protected int mTouchState;
    protected int mActivePointerId;
    /**
     * Mirrors the last scroll position; scrollTo sets it to the clamped value, so despite the name
     * it stays within the scroll limits there.
     */
    protected float mUnboundedScrollY;
    protected int mTouchSlop;
    protected int mFlingThresholdVelocity;
    protected int mMinFlingVelocity;
    protected int mMinSnapVelocity;
    public final boolean mIsRtl;
    /**
     * End actions of item moves started by animateMove, keyed by the moving view, so
     * completePendingAnimations can finish them early.
     */
    final HashMap<View, Runnable> mPendingAnimations;
    /**
     * Item count the grid was last sized for; getItemIndexAt caps indexes with it.
     */
    private int mAllocatedContentSize;
    private CellLayout mContent;
    private FolderKeyListener mKeyListener;
    private int mMaxFlingVelocity;
    private float mTouchDownX;
    private float mTouchMappedX;
    private float mTouchMappedY;
    private float mTouchDownY;
    protected PageScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mDensity;
    private boolean mStarted;
    private boolean mIgnoreTap;
    private float mLastScrollTime;
    /**
     * Scroll limits used by scrollTo; mMaxScrollY is recomputed in onLayout, and mMinScrollY keeps
     * its default 0 here.
     */
    private int mMinScrollY;
    private int mMaxScrollY;
    private int mCellWidthPx;
    private int mCellHeightPx;
    private int mDefaultPadding;
    private int mIconPadding;
    private final IconCache mIconCache;
    /**
     * Maximum number of items the grid holds; it also serves as the "page size" in the rank and
     * page arithmetic below, where every position below it is on page 0.
     */
    private final int mIconCacheSize;
    private final LayoutInflater mInflater;
    private final int mColumnsPerPage;
    private final int mRowsPerPage;
    private Folder mFolder;
    private FocusIndicatorView mFocusIndicator;
    /**
     * Current grid size; both are 0 until setupContentDimensions first runs.
     */
    private int mCountX;
    private int mCountY;
    private int mDefaultCellWidth;
    private int mUnusedIndex = -1;
    private Interpolator mScrollInterpolator;
    private Rect mViewport = new Rect();
    private static final int[] tmpCell;
    private static final float[] tmpPoint;
    private static final int[] tmpOffset;
    private Rect mHitRect = new Rect();

    /**
     * The context must be a Launcher, because it is cast to one for the preferences. mContent is
     * created last, after the cell metrics, columns and rows are read.
     */
    public FolderPagedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mPendingAnimations = new HashMap<>();
        mTouchState = 0;
        mActivePointerId = -1;
        mScrollInterpolator = new ScrollInterpolator();
        // Sets up the scroller and velocity thresholds before any preference is read.
        init(context);
        LauncherAppState appState = LauncherAppState.getInstance();
        DeviceProfile deviceProfile = appState.getDeviceProfile();
        LauncherPrefs launcherPrefs = ((Launcher) context).getLauncherPrefs();
        mDefaultPadding = launcherPrefs.folderCellGap;
        mDefaultCellWidth = launcherPrefs.folderCellWidthPx;
        mCellWidthPx = mDefaultCellWidth;
        mCellHeightPx = launcherPrefs.folderCellHeightPx;
        mIconPadding = launcherPrefs.folderIconPadding;
        mIconCacheSize = 100;
        mColumnsPerPage = deviceProfile.numFolderColumns;
        // Ceiling division of the item cap by the column count: with 4 columns, 100 / 4 gives 25
        // rows; with 3 columns, 100 % 3 is non-zero, so 33 + 1 gives 34 rows.
        mRowsPerPage = mIconCacheSize % mColumnsPerPage != 0 ? mIconCacheSize / mColumnsPerPage + 1 : mIconCacheSize / mColumnsPerPage;
        mInflater = LayoutInflater.from(context);
        mIconCache = appState.getIconCache();
        mIsRtl = LauncherFlags.isRtl(getResources());
        // Value 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES.
        setImportantForAccessibility(1);
        // mCountX and mCountY are still 0 here, so the grid starts empty until the first
        // layoutChildren.
        mContent = createContentLayout();
    }

    /**
     * Fling thresholds are given in density-independent units and scaled to pixels: at density 2.0
     * they become 1000, 500 and 3000 px/s.
     */
    private void init(Context context) {
        mScroller = new PageScroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mDensity = getResources().getDisplayMetrics().density;
        mFlingThresholdVelocity = (int) (500F * mDensity);
        mMinFlingVelocity = (int) (250F * mDensity);
        mMinSnapVelocity = (int) (1500F * mDensity);
    }

    /**
     * Must run before items are created, since createItemView wires each icon to the folder, its
     * focus indicator and the key listener made here.
     */
    public void setFolder(Folder folder) {
        mFolder = folder;
        mFocusIndicator = (FocusIndicatorView) folder.findViewById(R.id.folder_focus_indicator);
        mKeyListener = new FolderKeyListener(folder);
    }

    /**
     * Fixes the grid at mColumnsPerPage columns and just enough rows for count items, capped at
     * the full mColumnsPerPage by mRowsPerPage grid once count reaches the item cap. Example: 7
     * items in 4 columns gives 7 / 4 + 1 = 2 rows; 8 items gives exactly 2.
     */
    private void setupContentDimensions(int count) {
        mAllocatedContentSize = count;
        boolean flag = false;
        if (count >= mIconCacheSize) {
            mCountX = mColumnsPerPage;
            mCountY = mRowsPerPage;
            flag = true;
        }
        if (!flag) {
            mCountY = count % mColumnsPerPage != 0 ? count / mColumnsPerPage + 1 : count / mColumnsPerPage;
            mCountX = mColumnsPerPage;
        }
        mContent.setGridSize(mCountX, mCountY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes from the specs whatever their mode, so the view fills what it is
        // offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mViewport.set(0, 0, width, height);
        // Must precede layoutContent, which reads getMeasuredWidth when the cell width is computed
        // from the available space.
        setMeasuredDimension(width, height);
        layoutContent();
        // The grid is measured at its full desired height, which can exceed this view's height;
        // that surplus is what vertical scrolling reveals.
        int desiredHeight = getDesiredHeight();
        int contentWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int contentHeightSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
        mContent.measure(contentWidthSpec, contentHeightSpec);
    }

    private void layoutContent() {
        // A negative preferred width means "fit the columns to the width left after padding".
        if (mDefaultCellWidth < 0) {
            mCellWidthPx = LauncherPrefs.calculateCellWidth(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), mColumnsPerPage);
        }
        mContent.setCellGaps(0, mDefaultPadding);
        mContent.setCellDimensions(mCellWidthPx, mCellHeightPx);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after layout so the grid's measured height is known; the difference is how far the
        // grid can scroll.
        recordMeasuredOffset(bottom - top);
    }

    private void recordMeasuredOffset(int visibleHeight) {
        // Example: a 1400 px tall grid in a 900 px view gives 500. If the grid is shorter, the
        // value goes negative and scrollTo pins the scroll to 0.
        mMaxScrollY = mContent.getMeasuredHeight() - visibleHeight;
    }

    int getViewportWidth() {
        return mViewport.width();
    }

    int getViewportHeight() {
        return mViewport.height();
    }

    int getViewportOffsetX() {
        // onMeasure sets mViewport to the measured size, so after a measure pass both offsets are
        // 0.
        return (getMeasuredWidth() - getViewportWidth()) / 2;
    }

    int getViewportOffsetY() {
        return (getMeasuredHeight() - getViewportHeight()) / 2;
    }

    /**
     * Creates views for the given items and returns the items that did not fit.
     */
    public ArrayList<PageItem> createViews(ArrayList<PageItem> items, boolean textVisible) {
        // Views are built only up to the item cap; later items go to the returned list untouched.
        // Positions are saved to items but not to the database.
        ArrayList<View> views = new ArrayList<>();
        ArrayList<PageItem> overflow = new ArrayList<>();
        for (PageItem pageItem : items) {
            if (views.size() >= mIconCacheSize) {
                overflow.add(pageItem);
            } else {
                View view = createItemView(pageItem, textVisible);
                views.add(view);
            }
        }
        layoutChildren(views, views.size(), false);
        return overflow;
    }

    public int reserveSlot(PageItem pageItem, int offsetFromEnd) {
        // The slot is counted back from the end: with 10 items, offsetFromEnd 0 gives 10 (append)
        // and 2 gives 8.
        int position = getItemCount() - offsetFromEnd;
        ArrayList<View> views = new ArrayList<>(mFolder.getItemsInReadingOrder());
        // A null entry leaves its cell empty in layoutChildren, so the views after it shift one
        // cell on and the grid grows by one to open the gap.
        views.add(position, null);
        views.addAll(mFolder.getItemsExtra());
        layoutChildren(views, views.size(), false);
        return position;
    }

    public View createAndPlace(PageItem pageItem, int position, boolean textVisible) {
        View view = createItemView(pageItem, textVisible);
        placeItem(view, pageItem, position);
        return view;
    }

    public void placeItem(View view, PageItem pageItem, int position) {
        // Converts a linear position to a row-major cell: position 5 in 4 columns gives cellX 1
        // and cellY 1. The item's rank is set to the full position, not the within-page remainder.
        int rank = position % mIconCacheSize;
        int page = position / mIconCacheSize;
        pageItem.rank = position;
        pageItem.cellX = rank % mCountX;
        pageItem.cellY = rank / mCountX;
        CellLayout.LayoutParams layoutParams = (CellLayout.LayoutParams) view.getLayoutParams();
        layoutParams.cellX = pageItem.cellX;
        layoutParams.cellY = pageItem.cellY;
        CellLayout cellLayout = mContent;
        Launcher launcher = mFolder.mLauncher;
        cellLayout.addViewToCellLayout(view, -1, Launcher.getViewIdForItem((ItemInfo) pageItem), layoutParams, true);
    }

    public void placeView(View view, int position) {
        // Same row-major conversion as placeItem, but only the view's layout params change; the
        // view keeps its own id.
        int rank = position % mIconCacheSize;
        CellLayout.LayoutParams layoutParams = (CellLayout.LayoutParams) view.getLayoutParams();
        layoutParams.cellX = rank % mCountX;
        layoutParams.cellY = rank / mCountX;
        mContent.addViewToCellLayout(view, -1, view.getId(), layoutParams, true);
    }

    @SuppressLint({"InflateParams"})
    public View createItemView(PageItem pageItem, boolean textVisible) {
        // Inflated without a parent; CellLayout parameters are set explicitly below, since no
        // parent's defaults apply.
        BubbleTextView textView = (BubbleTextView) mInflater.inflate(R.layout.folder_application, null, false);
        textView.applyFromPageItem(pageItem, mIconCache);
        textView.setOnClickListener(mFolder);
        textView.setOnLongClickListener(mFolder);
        textView.setOnFocusChangeListener(mFocusIndicator);
        textView.setOnKeyListener(mKeyListener);
        textView.setCompoundDrawablePadding(mIconPadding);
        // The layout params start at the item's stored cell; layoutChildren or placeItem overwrite
        // the cell when the view is placed.
        textView.setLayoutParams(new CellLayout.LayoutParams(pageItem.cellX, pageItem.cellY, pageItem.spanX, pageItem.spanY));
        textView.setTextVisibility(textVisible);
        return textView;
    }

    public CellLayout getCurrentCellLayout() {
        return mContent;
    }

    private CellLayout createContentLayout() {
        ((Launcher) getContext()).getLauncherPrefs();
        // Motion event splitting is turned off on the icon container so a multi-touch gesture is
        // not split across icons.
        CellLayout cellLayout = new CellLayout(getContext());
        cellLayout.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        // Value 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, leaving the icons themselves to
        // accessibility.
        cellLayout.setImportantForAccessibility(2);
        cellLayout.setInvertIfRtl(true);
        cellLayout.setGridSize(mCountX, mCountY);
        addView(cellLayout, -1, generateDefaultLayoutParams());
        return cellLayout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action codes below are MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel, 6 a
        // secondary pointer going up.
        super.onTouchEvent(event);
        if (getChildCount() <= 0) {
            return super.onTouchEvent(event);
        }
        trackVelocity(event);
        switch (event.getAction() & 255) {
            case 0:
                // A touch down stops any running fling so the content stays where the finger
                // caught it.
                if (!mScroller.isFinished()) {
                    stopPageScroll(false);
                }
                mTouchDownX = mLastMotionX = event.getX();
                mTouchDownY = mLastMotionY = event.getY();
                float[] mapped = mapTouchPoint(this, mLastMotionX, mLastMotionY);
                mTouchMappedX = mapped[0];
                mTouchMappedY = mapped[1];
                mTotalMotionY = mLastMotionYRemainder = 0.0F;
                mActivePointerId = event.getPointerId(0);
                // mTouchState is already 1 when onInterceptTouchEvent caught this touch
                // interrupting a running scroll, so dragging starts at once without waiting for
                // the slop.
                if (mTouchState == 1) {
                    onScrollStart();
                }
                break;
            case 1:
                if (mTouchState == 1) {
                    int activePointerId = mActivePointerId;
                    float y = event.getY(event.findPointerIndex(activePointerId));
                    VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocity in pixels per second, clamped to the system's maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity(activePointerId);
                    float totalMotion = mTotalMotionY;
                    mTotalMotionY = Math.abs((mLastMotionY + mLastMotionYRemainder) - y) + totalMotion;
                    if (!mScroller.isFinished()) {
                        stopPageScroll(true);
                    }
                    float scaleY = getScaleY();
                    int scrollY = (int) (scaleY * (float) getScrollY());
                    mScroller.setInterpolator(mScrollInterpolator);
                    // The velocity is negated because dragging the finger up (negative velocity)
                    // must raise scrollY, and scaled by scaleY into the scroller's coordinates.
                    // The bounds are Integer.MIN_VALUE and MAX_VALUE, so the limits come from
                    // scrollTo, which stops the scroller at an edge.
                    mScroller.fling(getScrollX(), scrollY, 0, (int) ((float) (-velocityY) * scaleY), 0, 0, 0x80000000, 0x7fffffff);
                    invalidate();
                } else if (!mIgnoreTap) {
                    onUnhandledTap(event);
                }
                resetTouch();
                break;
            case 2:
                if (mTouchState == 1) {
                    int pointerIndex = event.findPointerIndex(mActivePointerId);
                    if (pointerIndex == -1) {
                        return true;
                    }
                    float y = event.getY(pointerIndex);
                    // Includes the carried remainder. Example: last y 100, remainder 0, new y 97.4
                    // gives delta 2.6; scrollBy moves 2 px and 0.6 is carried, so the next move
                    // measures from 98.0, where the content now is.
                    float deltaY = (mLastMotionY + mLastMotionYRemainder) - y;
                    mTotalMotionY = mTotalMotionY + Math.abs(deltaY);
                    if (Math.abs(deltaY) >= 1.0F) {
                        mUnboundedScrollY = mUnboundedScrollY + deltaY;
                        mLastScrollTime = (float) System.nanoTime() / 1E+09F;
                        scrollBy(0, (int) deltaY);
                        mLastMotionY = y;
                        mLastMotionYRemainder = deltaY - (float) (int) deltaY;
                    } else {
                        awakenScrollBars();
                    }
                } else {
                    handleMove(event);
                }
                break;
            case 3:
                if (mTouchState == 1) {
                }
                resetTouch();
                break;
            case 6:
                // Drops the velocity tracker so a fling after a pointer change measures only the
                // new pointer's movement.
                onSecondaryPointerUp(event);
                recycleVelocity();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(getScrollX() + x, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // A fling that runs past a scroll limit is stopped here, because the fling itself is
        // started with unbounded limits.
        if (!mScroller.isFinished() && (y > mMaxScrollY || y < mMinScrollY)) {
            startScroller();
        }
        float scaleY = getScaleY();
        // With mMinScrollY at 0 and mMaxScrollY at 300, a request for 450 becomes 300 and one for
        // -20 becomes 0.
        int clampedY = Math.max(Math.min(y, mMaxScrollY), mMinScrollY);
        super.scrollTo(x, clampedY);
        mUnboundedScrollY = clampedY;
        mLastScrollTime = (float) System.nanoTime() / 1E+09F;
    }

    private void startScroller() {
        mScroller.forceFinished(true);
    }

    private void stopPageScroll(boolean flag) {
        mScroller.abortAnimation();
    }

    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * A tap that was neither a drag nor ignored is forwarded to the Launcher as a click on this
     * view.
     */
    protected void onUnhandledTap(MotionEvent event) {
        ((Launcher) getContext()).onClick(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every event is tracked here as well, so velocity is available when onTouchEvent takes
        // over.
        trackVelocity(event);
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(event);
        }
        int action = event.getAction();
        // Once dragging has started, every further move is taken at once, keeping the icons from
        // seeing it.
        if (action == 2 && mTouchState == 1) {
            return true;
        }
        switch (action & 255) {
            case 2:
                if (mActivePointerId != -1) {
                    handleMove(event);
                }
                break;
            case 0:
                float x = event.getX();
                float y = event.getY();
                mTouchDownX = x;
                mTouchDownY = y;
                mLastMotionX = x;
                mLastMotionY = y;
                float[] mapped = mapTouchPoint(this, x, y);
                mTouchMappedX = mapped[0];
                mTouchMappedY = mapped[1];
                mTotalMotionY = mLastMotionYRemainder = 0.0F;
                mActivePointerId = event.getPointerId(0);
                // How far a running fling still has to go; a nearly finished fling counts as
                // stopped.
                int scrollDistance = Math.abs(mScroller.getFinalY() - mScroller.getCurrY());
                // Only a touch that interrupts a running scroll keeps the scrolling state
                if (mScroller.isFinished() || scrollDistance < mTouchSlop / 3) {
                    mTouchState = 0;
                } else if (isInTouchBounds((int) mTouchDownX, (int) mTouchDownY)) {
                    mTouchState = 1;
                } else {
                    mTouchState = 0;
                }
                break;
            case 6:
                onSecondaryPointerUp(event);
                recycleVelocity();
                break;
            case 1:
            case 3:
                resetTouch();
                break;
            default:
                break;
        }
        // Returning true makes the parent send the rest of the gesture to onTouchEvent instead of
        // the icons.
        byte intercept = mTouchState == 0 ? (byte) 0 : 1;
        return intercept != 0;
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        int action = event.getAction();
        // Bits 8 to 15 of the action hold the index of the pointer going up, as in MotionEvent's
        // pointer index mask and shift.
        int pointerIndex = (action & 0xff00) >> 8;
        if (event.getPointerId(pointerIndex) == mActivePointerId) {
            int newPointerIndex;
            // With the active pointer lifted, tracking moves to another finger, index 1 or 0, and
            // the drag anchors restart at its position so the content does not jump.
            if (pointerIndex == 0) {
                newPointerIndex = 1;
            } else {
                newPointerIndex = 0;
            }
            float x = event.getX(newPointerIndex);
            float y = event.getY(newPointerIndex);
            mLastMotionX = mTouchDownX = x;
            mLastMotionY = mTouchDownY = y;
            mLastMotionYRemainder = 0.0F;
            mActivePointerId = event.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    private void resetTouch() {
        recycleVelocity();
        mIgnoreTap = false;
        mTouchState = 0;
        mActivePointerId = -1;
        // Also stops the folder's pager from intercepting, undoing what handleMove asked for on a
        // horizontal drag.
        mFolder.setPagerInterceptTouchEvent(false);
    }

    private void recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    protected void handleMove(MotionEvent event) {
        handleMove(event, 1.0F);
    }

    /**
     * Starts vertical scrolling or hands horizontal drags to the folder pager once the slop is passed.
     */
    protected void handleMove(MotionEvent event, float touchSlopScale) {
        int pointerIndex = event.findPointerIndex(mActivePointerId);
        if (pointerIndex == -1) {
            return;
        }
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        if (!isInTouchBounds((int) x, (int) y)) {
            return;
        }
        // Distances are measured from the anchor set at touch down, not from the previous event.
        int yDiff = (int) Math.abs(y - mLastMotionY);
        int xDiff = (int) Math.abs(x - mLastMotionX);
        int touchSlop = Math.round((float) mTouchSlop * touchSlopScale);
        // The two tests cannot both hold: a drag counts only along its dominant axis once past the
        // slop, and equal distances start neither.
        boolean yMoved = yDiff > touchSlop && yDiff > xDiff;
        boolean xMoved = xDiff > yDiff && xDiff > touchSlop;
        if (yMoved) {
            mTouchState = 1;
            mTotalMotionY = Math.abs(mLastMotionY - y) + mTotalMotionY;
            mLastMotionY = y;
            mLastMotionYRemainder = 0F;
            // With the viewport offset 0 after a measure pass, this restarts the tracked scroll at
            // the current scrollY.
            mUnboundedScrollY = getViewportOffsetY() + getScrollY();
            mLastScrollTime = (float) System.nanoTime() / 1E+09F;
            onScrollStart();
        }
        if (xMoved) {
            // Horizontal drags are handed to the folder so its pager can handle them; this view
            // then leaves mTouchState at 0.
            mFolder.setPagerInterceptTouchEvent(true);
        }
    }

    protected void onScrollStart() {
        if (!mStarted) {
            mStarted = true;
        }
    }

    /**
     * Applies the view's transform matrix, then its position in its parent, giving the point in
     * the parent's coordinates. The returned array is the shared tmpPoint.
     */
    private float[] mapTouchPoint(View view, float x, float y) {
        tmpPoint[0] = x;
        tmpPoint[1] = y;
        view.getMatrix().mapPoints(tmpPoint);
        tmpPoint[0] += view.getLeft();
        tmpPoint[1] += view.getTop();
        return tmpPoint;
    }

    // The viewport extended by half its height above and below
    private boolean isInTouchBounds(int x, int y) {
        // Example: a viewport from 0,0 to 1080,600 accepts y from -300 to 900.
        tmpRect.set(mViewport.left, mViewport.top - mViewport.height() / 2, mViewport.right, mViewport.bottom + mViewport.height() / 2);
        return tmpRect.contains(x, y);
    }

    public void removeItemView(View view) {
        mContent.removeView(view);
    }

    /**
     * Public entry point that also writes changed positions to the database.
     */
    public void layoutChildren(ArrayList<View> views, int count) {
        layoutChildren(views, count, true);
    }

    @SuppressLint({"RtlHardcoded"})
    private void layoutChildren(ArrayList<View> views, int count, boolean saveChanges) {
        CellLayout cellLayout = mContent;
        // The grid is rebuilt from scratch: all views are removed, the size is set for count, and
        // each view is re-added at the cell matching its index.
        cellLayout.removeAllViews();
        setupContentDimensions(count);
        int position = 0;
        for (int rank = 0; rank < count; rank++) {
            View view = null;
            // Indexes past the end of the list, like null entries, leave their cells empty.
            if (views.size() > rank) {
                view = views.get(rank);
            }
            if (view != null) {
                CellLayout.LayoutParams layoutParams = (CellLayout.LayoutParams) view.getLayoutParams();
                int cellX = position % mCountX;
                int cellY = position / mCountX;
                ItemInfo info = (ItemInfo) view.getTag();
                if (info != null) {
                    // Only changed items are updated, so an unchanged layout makes no database
                    // writes. Saved moves use the folder's id as container and 0 for the screen.
                    if (info.cellX != cellX || info.cellY != cellY || info.rank != rank) {
                        info.cellX = cellX;
                        info.cellY = cellY;
                        info.rank = rank;
                        if (saveChanges) {
                            LauncherModel.moveItemInDatabase(getContext(), info, mFolder.mInfo.id, 0L, info.cellX, info.cellY);
                        }
                    }
                    layoutParams.cellX = info.cellX;
                    layoutParams.cellY = info.cellY;
                    Launcher launcher = mFolder.mLauncher;
                    cellLayout.addViewToCellLayout(view, -1, Launcher.getViewIdForItem(info), layoutParams, true);
                } else {
                    layoutParams.cellX = cellX;
                    layoutParams.cellY = cellY;
                    int viewId = view.getId();
                    cellLayout.addViewToCellLayout(view, -1, viewId, layoutParams, true);
                }
                // Icons at ranks 0 to 3 are refreshed after placement.
                if (rank < 4 && (view instanceof BubbleTextView)) {
                    BubbleTextView textView = (BubbleTextView) view;
                    textView.refreshIcon();
                }
            }
            position++;
        }
    }

    public int getDesiredWidth() {
        return mContent.getDesiredWidth() + getPaddingLeft() + getPaddingRight();
    }

    public int getDesiredHeight() {
        return mContent.getDesiredHeight() + getPaddingTop() + getPaddingBottom();
    }

    public void setContentBackground(Drawable drawable) {
        mContent.setBackground(drawable);
    }

    public int getItemCount() {
        return mContent.getShortcutsAndWidgets().getChildCount();
    }

    public int getItemIndexAt(int x, int y) {
        CellLayout cellLayout = mContent;
        cellLayout.findNearestArea(x, y, 1, 1, tmpCell);
        if (mFolder.isRtl()) {
            tmpCell[0] = cellLayout.getCountX() - tmpCell[0] - 1;
        }
        // Row-major index of the nearest cell, mirrored horizontally in RTL: with 4 columns, cell
        // 0 becomes 3. The result is capped at the last allocated slot, so with 7 slots the cell
        // at (3,1), index 7, returns 6.
        return Math.min(mAllocatedContentSize - 1, tmpCell[1] * mCountX + tmpCell[0]);
    }

    public boolean isFull() {
        return getItemCount() >= mIconCacheSize;
    }

    public View findItem(ViewPredicate predicate) {
        CellLayout cellLayout = mContent;
        for (int cellY = 0; cellY < cellLayout.getCountY(); cellY++) {
            for (int cellX = 0; cellX < cellLayout.getCountX(); cellX++) {
                View view = cellLayout.getChildAt(cellX, cellY);
                // Cells are searched row by row from the top left, and the first view the
                // predicate accepts is returned.
                if (view != null && predicate.evaluate((ItemInfo) view.getTag(), view, this)) {
                    return view;
                }
            }
        }
        return null;
    }

    public String getAccessibilityDescription() {
        // Fills the folder_opened string with the column and row counts.
        String s = String.format(getContext().getString(R.string.folder_opened), mCountX, mCountY);
        return s;
    }

    public void focusFirstItem() {
        View view = getCurrentCellLayout().getChildAt(0, 0);
        if (view != null) {
            view.requestFocus();
        }
    }

    public void completePendingAnimations() {
        if (!mPendingAnimations.isEmpty()) {
            // A copy is iterated so the end actions run here may change mPendingAnimations without
            // disturbing the loop. The animation is cancelled first, and ViewPropertyAnimator runs
            // no end action on cancel, so each action runs exactly once here and applies its final
            // state.
            for (Map.Entry<View, Runnable> entry : new HashMap<View, Runnable>(mPendingAnimations).entrySet()) {
                View view = entry.getKey();
                view.animate().cancel();
                Runnable runnable = entry.getValue();
                runnable.run();
            }
        }
    }

    public boolean hasChildAt(int index) {
        boolean hasChild = true;
        int childCount = mContent.getShortcutsAndWidgets().getChildCount();
        // Index is compared with the icon count, so any index below it counts as filled, whatever
        // cell it maps to.
        if (index >= childCount) {
            hasChild = false;
        }
        return hasChild;
    }

    public void refreshIcons() {
        CellLayout cellLayout = mContent;
        if (cellLayout != null) {
            ShortcutsAndWidgetsContainer container = cellLayout.getShortcutsAndWidgets();
            // Every child of the icon container is cast to BubbleTextView, so it must hold only
            // such views.
            for (int index = container.getChildCount() - 1; index >= 0; index--) {
                BubbleTextView textView = (BubbleTextView) container.getChildAt(index);
                textView.refreshIcon();
            }
        }
    }

    public int getAllocatedContentSize() {
        return mAllocatedContentSize;
    }

    /**
     * Shifts the items between fromPos and toPos by one cell to make room at toPos.
     */
    public void animateMove(int fromPos, int toPos) {
        // Moves still animating from an earlier call are finished first, so every view starts from
        // its final cell.
        completePendingAnimations();
        int delay = 0;
        float delayAmount = 30.0F;
        // Only position 0 to mIconCacheSize - 1 (page 0) is visible; any other target is logged
        // but still processed.
        int toPage = toPos / mIconCacheSize;
        int toRank = toPos % mIconCacheSize;
        if (toPage != 0) {
            Log.e("FolderPagedView", "Cannot animate when the target cell is invisible");
        }
        int startRank = fromPos % mIconCacheSize;
        int fromPage = fromPos / mIconCacheSize;
        if (toPos != fromPos) {
            int direction;
            int moveEnd;
            // The first loop below walks from fromPos to moveEnd one step at a time, by direction;
            // when moveEnd is set to -1 together with fromPos, it does not run.
            if (toPos > fromPos) {
                if (fromPage < 0) {
                    moveEnd = mIconCacheSize * 0;
                    startRank = 0;
                } else {
                    moveEnd = -1;
                    fromPos = -1;
                }
                direction = 1;
            } else {
                if (fromPage > 0) {
                    moveEnd = mIconCacheSize * 1 - 1;
                    startRank = mIconCacheSize - 1;
                } else {
                    moveEnd = -1;
                    fromPos = -1;
                }
                direction = -1;
            }
            int nextPos;
            for (; fromPos != moveEnd; fromPos = nextPos) {
                nextPos = fromPos + direction;
                int page = nextPos / mIconCacheSize;
                int rank = nextPos % mIconCacheSize;
                int cellX = rank % mCountX;
                int cellY = rank / mCountX;
                CellLayout cellLayout = mContent;
                View view = cellLayout.getChildAt(cellX, cellY);
                if (view != null) {
                    // A view off page 0 is moved at once with placeItem; a visible one slides by
                    // one view width, left or right by direction and flipped in RTL, and its end
                    // action is recorded so it can be completed early.
                    if (0 != page) {
                        cellLayout.removeView(view);
                        placeItem(view, (PageItem) view.getTag(), fromPos);
                    } else {
                        float translationX = view.getTranslationX();
                        Runnable endAction = new MoveAnimationRunnable(this, view, translationX, fromPos);
                        view.animate().translationXBy(direction > 0 ^ mIsRtl ? (float) -view.getWidth() : view.getWidth())
                                .setDuration(230L).setStartDelay(0L).withEndAction(endAction);
                        mPendingAnimations.put(view, endAction);
                    }
                }
            }
            // Runs only when the target lies beyond the starting rank in the direction of travel.
            if ((toRank - startRank) * direction > 0) {
                CellLayout cellLayout = mContent;
                // Each view from the next cell is shifted one cell back towards the start, and its
                // rank is adjusted to match.
                for (; startRank != toRank; startRank += direction) {
                    int nextRank = startRank + direction;
                    View view = cellLayout.getChildAt(nextRank % mCountX, nextRank / mCountX);
                    if (view != null) {
                        ((ItemInfo) view.getTag()).rank -= direction;
                    }
                    if (cellLayout.animateChildToPosition(view, startRank % mCountX, startRank / mCountX, 230, delay, true, true)) {
                        // Each started move delays the next: the delay goes 0, 30, 57, 81 ms as
                        // the step shrinks by 0.9 each time, giving a rippling shift.
                        delay = (int) (delay + delayAmount);
                        delayAmount = 0.9F * delayAmount;
                    }
                }
            }
        }
    }

    public int getMaxItemsPerPage() {
        return mIconCacheSize;
    }

    public CellLayout getPageContent() {
        return mContent;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        computeScrollHelper();
    }

    /**
     * Returns true while the scroller is still running. The scroller's Y is divided by scaleY,
     * undoing the scaling applied when the fling started.
     */
    protected boolean computeScrollHelper() {
        boolean scrolled = true;
        if (mScroller.computeScrollOffset()) {
            if (getScrollX() != mScroller.getCurrX() || getScrollY() != mScroller.getCurrY()) {
                int scrollY = (int) ((1.0F / getScaleY()) * mScroller.getCurrY());
                scrollTo(mScroller.getCurrX(), scrollY);
            }
            invalidate();
        } else {
            scrolled = false;
        }
        return scrolled;
    }

    public void getHitRectFor(Rect rect) {
        mContent.getHitRect(mHitRect);
        int hitHeight = mHitRect.height();
        int availableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // When the grid is taller than the space inside the padding, the hit area is clipped at
        // the bottom padding edge, so it matches what can be seen.
        if (hitHeight > availableHeight) {
            mHitRect.bottom = getMeasuredHeight() - getPaddingBottom();
        }
        rect.set(mHitRect);
        // mHitRect is cleared after each use; its value lives only in the caller's rect.
        mHitRect.setEmpty();
    }

    public boolean containsItemView(View view) {
        boolean contains;
        ShortcutsAndWidgetsContainer container = mContent.getShortcutsAndWidgets();
        if (container.indexOfChild(view) != -1) {
            contains = true;
        } else {
            contains = false;
        }
        return contains;
    }

    public View getItemViewAt(int index) {
        // No grid child means no item; otherwise the index is turned into a row-major cell when
        // the grid has columns, and into a plain child index when it has none.
        if (getChildCount() < 1) {
            return null;
        }
        ShortcutsAndWidgetsContainer container = getCurrentCellLayout().getShortcutsAndWidgets();
        View view;
        if (mCountX > 0) {
            view = container.getChildAt(index % mCountX, index / mCountX);
        } else {
            view = container.getChildAt(index);
        }
        return view;
    }

    public int getCellWidthPx() {
        return mCellWidthPx;
    }

    public int getCellHeightPx() {
        return mCellHeightPx;
    }

    public int getIconDrawablePadding() {
        return mIconPadding;
    }

    static {
        // Shared scratch arrays and rectangle, created once for the class.
        tmpCell = new int[2];
        tmpPoint = new float[2];
        tmpOffset = new int[2];
        tmpRect = new Rect();
    }
}
