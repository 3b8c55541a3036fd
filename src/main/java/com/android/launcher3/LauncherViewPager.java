package com.android.launcher3;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.launcher3.gesture.GestureHandler;

/**
 * The pager of the home screen pages and of the open folders. On the home screen, a gesture that
 * the gesture handler takes up is its own, not the pages'.
 */
public class LauncherViewPager extends ViewPager {

    private GestureHandler gestureHandler;

    public LauncherViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setGestureHandler(GestureHandler handler) {
        gestureHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return gestureHandler != null && gestureHandler.onInterceptTouchEvent(event)
                || super.onInterceptTouchEvent(event);
    }

    /**
     * With a gesture handler, the pager takes every touch that its items leave, so that a gesture
     * made on empty space reaches the handler too.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureHandler == null) {
            return super.onTouchEvent(event);
        }
        boolean intercepted = gestureHandler.isIntercepted();
        gestureHandler.onTouchEvent(event);
        if (!intercepted) {
            super.onTouchEvent(event);
        }
        return true;
    }
}
