/*
 * ViewPager whose swiping can be switched off at runtime. While noScroll is true it neither
 * intercepts nor handles touches, so the gesture goes to child views and the parent. Otherwise it
 * behaves like a plain ViewPager.
 */
package com.talrator.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 *  使用该ViewPager可以控制ViewPager可不可以滑动
 *  本质上是重写了两个事件View的onInterceptTouchEvent、onTouchEvent
 */
public class NoScrollViewPager extends ViewPager {
    public boolean noScroll = false;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Also hands interception rights back up the parent chain, in case an earlier gesture
            // asked the parent not to intercept.
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Returning false while disabled leaves the gesture unconsumed, so it bubbles up to the
        // parent instead of paging.
        return !noScroll && super.onTouchEvent(ev);
    }
}
