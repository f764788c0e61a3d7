/*
 * Smoothly scrolls the list so a chosen adapter position ends at the top. smoothMoveToPosition
 * compares the target with the positions of the first and last attached children. A target past
 * the last child is scrolled into view and saved in pendingPosition and pendingSmoothScroll. The
 * listener that each constructor installs then calls the method again once scrolling goes idle,
 * when the target is attached and can be aligned.
 */
package com.realsil.sdk.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SmoothRecyclerView extends RecyclerView {
    /**
     * Set only for a target beyond the last attached child; the listener acts on it at the next
     * idle state.
     */
    public boolean pendingSmoothScroll;
    public int pendingPosition;
    public boolean scrollStateChanging;

    public SmoothRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public SmoothRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public SmoothRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public final void initScrollListener() {
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollStateChanging = false;
                // Once the scroll to an off-screen target stops, finish aligning it to the top
                if (pendingSmoothScroll && newState == 0) {
                    // Clearing before the call lets smoothMoveToPosition set the flag again if the
                    // target is still not attached.
                    pendingSmoothScroll = false;
                    smoothMoveToPosition(pendingPosition);
                }
            }
        });
    }

    /**
     * 不跳动、平滑滚动到第Item
     */
    public void smoothMoveToPosition(final int n) {
        int firstChildLayoutPosition = this.getChildLayoutPosition(this.getChildAt(0));
        int lastChildLayoutPosition = this.getChildLayoutPosition(this.getChildAt(this.getChildCount() - 1));
        if (n < firstChildLayoutPosition) {
            this.smoothScrollToPosition(n);
        } else if (n <= lastChildLayoutPosition) {
            // The child index is the position minus the first attached position. For example, a
            // first position of 10 and n = 13 give index 3, and a child top of 240 px scrolls the
            // list by 240 px.
            int n2 = n - firstChildLayoutPosition;
            if (n2 >= 0 && n2 < this.getChildCount()) {
                int top = this.getChildAt(n2).getTop();
                this.smoothScrollBy(0, top);
            }
        } else {
            this.smoothScrollToPosition(n);
            this.pendingPosition = n;
            this.pendingSmoothScroll = true;
        }
    }
}
