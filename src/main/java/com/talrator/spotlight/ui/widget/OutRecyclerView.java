/*
 * RecyclerView that never intercepts touch events, so a gesture that starts on a child is always
 * delivered to that child.
 */
package com.talrator.spotlight.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class OutRecyclerView extends RecyclerView {

    public OutRecyclerView(@NonNull Context context) {
        super(context);
    }

    public OutRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public OutRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Returning false keeps this list from taking over a drag that began on a child and turning it
     * into its own scroll.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }
}
