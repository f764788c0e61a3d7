/*
 * Shows the app's version screen: it titles the bar with the version string resource, shows the
 * back icon, and fills tvVersion with the app name, a line break and "V-" plus the installed
 * package's versionName. initViews relies on the four view fields already being filled by
 * VersionActivity_ViewBinding. A tap on the back icon reaches onBack, which closes the activity.
 */
package com.talrator.spotlight.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;

public class VersionActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.title)
    public ConstraintLayout cnTitle;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    public final void initViews() {

        tvTitle.setText(getResources().getString(R.string.version));
        ivBack.setVisibility(View.VISIBLE);

        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        String version = null;
        try {
            // The activity asks about its own package with flags 0, so only basic package data
            // such as versionName is filled in.
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails, version stays null and the text below ends in "V-null" rather
            // than the screen failing.
            e.printStackTrace();
        }

        String string = getResources().getString(R.string.app_name);

        // The result has two lines: the app name, then "V-" with versionName appended directly
        // after it.
        tvVersion.setText(string + "\n" + "V-" + version);
    }

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }
}
