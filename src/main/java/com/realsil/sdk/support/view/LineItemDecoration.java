/*
 * Reserves one pixel beside each child in getItemOffsets and then paints that gap in onDraw, using
 * the inset converted once from dp to pixels in the constructor. Any orientation value other than
 * 1 is treated as horizontal.
 */
package com.realsil.sdk.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1 px divider line between rows, inset by the given dp at both ends. Orientation 1 (VERTICAL)
 * draws under each row, 0 (HORIZONTAL) after each column.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final int inset;
    private final Paint paint = new Paint();

    public LineItemDecoration(Context context, int orientation, int insetDp) {
        this.orientation = orientation;
        // The conversion truncates: 16 dp at density 2.75 gives 44 px, and 1.5 dp at density 1
        // gives 1 px.
        this.inset = (int) (insetDp * context.getResources().getDisplayMetrics().density);
        // Black at alpha 0x1F, about 12% opacity.
        paint.setColor(0x1F000000);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                // Spans the parent's content width minus the inset at each end, across the
                // one-pixel strip reserved below the child.
                c.drawRect(parent.getPaddingLeft() + inset, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight() - inset, child.getBottom() + 1, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop() + inset,
                        child.getRight() + 1, parent.getHeight() - parent.getPaddingBottom() - inset, paint);
            }
        }
    }
}
