/*
 * Hides the given delete icon when run; the color list's long press posts it to run after 3000 ms.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * 隐藏删除按钮
 */
public final class HideDeleteButtonTask implements Runnable
{
    public final ImageView deleteView;

    public HideDeleteButtonTask(ImageView deleteView)
    {
        this.deleteView = deleteView;
    }

    @Override
    public void run()
    {
        deleteView.setVisibility(View.GONE);
    }
}
