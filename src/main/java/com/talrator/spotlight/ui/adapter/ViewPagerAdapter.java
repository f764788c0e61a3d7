/*
 * Supplies the three main tabs: positions 0, 1 and 2 map to the light, scene and system fragments.
 * Each tab title is an icon instead of text. getPageTitle puts a 50-by-50-pixel drawable into an
 * ImageSpan laid over a single space, so the tab shows only the image. A position outside 0 to 2
 * yields no fragment.
 */
package com.talrator.spotlight.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.fragment.LightFragment;
import com.talrator.spotlight.ui.fragment.SceneFragment;
import com.talrator.spotlight.ui.fragment.SystemFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    protected ViewPagerAdapter(FragmentManager fm, Context context){super(fm); this.context = context;}
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new LightFragment();
            case 1:
                return new SceneFragment();
            case 2:
                return new SystemFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must match the positions handled in getItem and getPageTitle.
        return 3;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        Drawable image = null;
        switch (position){
            case 0:
                image = ContextCompat.getDrawable(context, R.mipmap.light_white);
                break;
            case 1:
                image = ContextCompat.getDrawable(context, R.mipmap.scene_white);
                break;
            case 2:
                image = ContextCompat.getDrawable(context, R.mipmap.system_white);
                break;
        }
        if (image != null) {
            // The bounds are raw pixels, not dp, so the icon's physical size changes with screen
            // density.
            image.setBounds(0, 0, 50, 50);
        }
        //replace blank spaces with image icon
        SpannableStringBuilder sb = new SpannableStringBuilder(" ");
        ImageSpan imageSpan = new ImageSpan(image, DynamicDrawableSpan.ALIGN_BOTTOM);
        // The span covers index 0 to 1, the builder's only character. INCLUSIVE_EXCLUSIVE extends
        // it over text inserted at the start but not at the end.
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
