/*
 * Lets the user switch the app between Chinese and English. initViews marks the current language
 * with a check and records it in selectedLanguage. Tapping the other option stores its code under
 * "language" with SPUtils, applies it through LanguageUtils, then starts MenuActivity in a fresh
 * task and closes this screen. Tapping the option already chosen does nothing.
 */
package com.talrator.spotlight.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_language;
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        finish();
    }

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_chinese)
    public TextView tvChinese;
    @BindView(R.id.tv_english)
    public TextView tvEnglish;
    @BindView(R.id.title)
    public ConstraintLayout cnTitle;
    // 1 = Chinese, 2 = English
    public int selectedLanguage;

    @Override
    public final void initViews() {
        tvTitle.setText(getResources().getString(R.string.language));
        ivBack.setVisibility(View.VISIBLE);
        // Any app language other than zh, not only English, is shown as English selected.
        if (LanguageUtils.getAppContextLanguage().getLanguage().equals("zh")) {
            highlightLanguage(tvChinese, tvEnglish);
            selectedLanguage = 1;
        } else {
            selectedLanguage = 2;
            highlightLanguage(tvEnglish, tvChinese);
        }
    }

    @OnClick({R.id.tv_chinese})
    public void OnChinese(View view) {
        // The early return keeps a tap on the current language from restarting the app.
        if (selectedLanguage == 1) return;
        highlightLanguage(tvChinese, tvEnglish);
        // Locale.CHINESE.getLanguage() is "zh", the same code initViews compares against.
        SPUtils.getInstance().put("language", Locale.CHINESE.getLanguage());
        LanguageUtils.applyLanguage(Locale.CHINESE);
        selectedLanguage  = 1;
        Intent intent = new Intent(this, MenuActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so screens built with the old
        // language are not kept beneath the new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.tv_english})
    public void OnEnglish(View view) {
        if (selectedLanguage == 2) return;
        highlightLanguage(tvEnglish, tvChinese);
        SPUtils.getInstance().put("language", Locale.ENGLISH.getLanguage());
        LanguageUtils.applyLanguage(Locale.ENGLISH);
        selectedLanguage = 2;
        Intent intent = new Intent(this, MenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Both options get the bottom line, and only the selected one gets the check mark on the
     * right. setCompoundDrawables draws with the drawables' own bounds, so the bounds are set to
     * their minimum sizes first.
     */
    public final void highlightLanguage(TextView selectedView, TextView otherView) {
        Drawable right = getResources().getDrawable(R.mipmap.checked);
        Drawable bottom = getResources().getDrawable(R.drawable.bottom_line);
        bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        selectedView.setCompoundDrawables(null, null, right, bottom);
        otherView.setCompoundDrawables(null, null, null, bottom);
    }

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }
}
