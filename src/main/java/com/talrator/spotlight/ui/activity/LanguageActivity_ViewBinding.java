/*
 * Binds LanguageActivity's fields to views found by id under the given root. It attaches one
 * debouncing listener to each clickable view: back to onClick, Chinese to OnChinese, English to
 * OnEnglish. unbind nulls the fields and detaches each listener, and it may run only once.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class LanguageActivity_ViewBinding implements Unbinder {
    public LanguageActivity target;
    /**
     * The three clickable views are kept so that unbind can remove their listeners after the
     * fields are nulled.
     */
    public View chineseView;
    public View englishView;
    public View backView;

    @UiThread
    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The same looked-up view fills the field and takes the listener, so both refer to one
        // view.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new LanguageBackClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_chinese, "field 'tvChinese' and method 'OnChinese'");
        target.tvChinese = Utils.castView(view, R.id.tv_chinese, "field 'tvChinese'", TextView.class);
        chineseView = view;
        view.setOnClickListener(new ChineseClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_english, "field 'tvEnglish' and method 'OnEnglish'");
        target.tvEnglish = Utils.castView(view, R.id.tv_english, "field 'tvEnglish'", TextView.class);
        englishView = view;
        view.setOnClickListener(new EnglishClickListener(target));
        target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        LanguageActivity target = this.target;
        // Calling unbind again throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.tvChinese = null;
        target.tvEnglish = null;
        target.cnTitle = null;
        
        // Clearing each listener releases the activity reference held by
        // LanguageBackClickListener, ChineseClickListener and EnglishClickListener.
        backView.setOnClickListener(null);
        backView = null;
        chineseView.setOnClickListener(null);
        chineseView = null;
        englishView.setOnClickListener(null);
        englishView = null;
    }
}
