/*
 * Swipe-capable list that asks its parent not to intercept on every touch it receives, so gestures
 * that start on it stay with it instead of scrolling an enclosing container.
 */
package com.talrator.spotlight.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class InRecyclerView extends SwipeRecyclerView {
    public InRecyclerView(Context context) {
        super(context);
    }

    public InRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated for each event, since a parent's disallow flag is cleared when a new gesture
        // begins.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
