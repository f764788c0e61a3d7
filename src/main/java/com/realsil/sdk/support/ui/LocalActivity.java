/*
 * Hosts either the device information page or the dependency library page in one fragment
 * container, chosen by the launching intent's action, and sets the toolbar title to match. Unlike
 * the settings screen, an unknown or missing action falls back to the device information page, so
 * the container is never left empty.
 */
package com.realsil.sdk.support.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseActivity;
import com.realsil.sdk.support.base.BaseFragment;

public class LocalActivity extends BaseActivity {

    /**
     * Sets no action, so a screen opened this way shows device information.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, LocalActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtk_activity_fragment);

        // Reads the intent without a null check, relying on the activity having been started by an
        // intent.
        String action = getIntent().getAction();

        Toolbar mToolbar = findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle(R.string.rtk_title_device_info);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(this::navigateBack);

        FragmentTransaction ft;
        BaseFragment mBaseFragment;
        String tag;
        if ("rtk.action.local.DEVICE_INFO".equals(action)) {
            mToolbar.setTitle(R.string.rtk_title_device_info);
            ft = getSupportFragmentManager().beginTransaction();
            mBaseFragment = DeviceInfoFragment.newInstance();
            tag = DeviceInfoFragment.TAG;
        } else if ("rtk.action.local.DEPENDENCE_INFO".equals(action)) {
            mToolbar.setTitle(R.string.rtk_title_dependences_library);
            ft = getSupportFragmentManager().beginTransaction();
            mBaseFragment = DependenceFragment.newInstance();
            tag = DependenceFragment.TAG;
        } else {
            ft = getSupportFragmentManager().beginTransaction();
            mBaseFragment = DeviceInfoFragment.newInstance();
            tag = DeviceInfoFragment.TAG;
        }
        // Runs on every creation, including recreation, so a fragment restored into the container
        // is replaced by a fresh instance. Using replace keeps only one fragment there.
        ft.replace(R.id.fragment_content,mBaseFragment,tag).commit();

    }

    /**
     * Treats the toolbar up arrow the same as the back action.
     */
    private void navigateBack(View view) {
        LocalActivity.this.onBackPressed();
    }

}
