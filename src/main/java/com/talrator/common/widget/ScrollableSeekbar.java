/*
 * SeekBar for use inside a scrolling parent. A drag that starts on the bar stays with the bar
 * until it ends. The bar claims every touch stream sent to it, even while touching is off.
 * setTouchingProgressBar decides whether those touches move the thumb or are silently swallowed.
 */
package com.talrator.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 *  继承自SeekBar
 *  重写了SeekBar的onTouchEvent和dispatchTouchEvent事件
 *
 *  SeekBar响应事件：
 *  当touching==true时，该组件会响应所有Touch事件
 *  Down事件时，禁止父容器拦截事件，设置touching=true
 *  Up事件时，允许父容器拦截事件，设置touching=true
 *  Cancel事件时，允许父容器拦截事件
 *
 *  dispatchTouchEvent事件永远消耗
 */
public class ScrollableSeekbar extends SeekBar {
    /**
     * Starts true. The switch below only ever writes true, so setTouchingProgressBar(false) is
     * what makes the bar ignore touches.
     */
    public boolean touching = true;

    public ScrollableSeekbar(Context context) {
        super(context);
    }

    public ScrollableSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true whatever super reports keeps the rest of the gesture (MOVE, UP) arriving
        // at this view, even when onTouchEvent does nothing with it.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (touching) {
            super.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Blocking interception at the start of the press stops a scrolling parent
                    // from taking the gesture once the thumb is being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touching = true;
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touching = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL arrives when the gesture is taken away, so the parent must get its
                    // interception rights back here as well as on UP.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    public void setTouchingProgressBar(boolean touching) {
        this.touching = touching;
    }

}
