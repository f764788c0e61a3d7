/*
 * Expands or collapses a group row's device list when its arrow is tapped, and swaps the arrow
 * icon to match.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import com.talrator.spotlight.R;

public final class ExpandArrowClickListener implements View.OnClickListener {
    public final MTGroupAdapter.ViewHolder holder;

    public ExpandArrowClickListener(MTGroupAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
            public void onClick(View v) {
                // Only VISIBLE counts as expanded; INVISIBLE and GONE both take the else branch,
                // which shows the list.
                if (holder.mRvDevices.getVisibility() == View.VISIBLE) {
                    holder.mRvDevices.setVisibility(View.GONE);
                    holder.mIvArrow.setImageResource(R.mipmap.arrows_up);
                } else {
                    holder.mRvDevices.setVisibility(View.VISIBLE);
                    holder.mIvArrow.setImageResource(R.mipmap.arrows_down);
                }
            }
}
