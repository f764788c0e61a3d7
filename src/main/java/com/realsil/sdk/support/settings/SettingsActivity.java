/*
 * Opens a settings screen whose content depends on the action of the launching intent. start
 * builds an explicit intent carrying that action, and onCreate reads it back to pick which
 * preference fragment fills the content container and what the toolbar title says. Any other
 * action, including none, leaves the container empty under the general settings title. The
 * toolbar's up arrow falls through to the normal back behaviour.
 */
package com.realsil.sdk.support.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseActivity;
import com.realsil.sdk.support.scanner.ScannerFilterPreferenceFragment;

public class SettingsActivity extends BaseActivity {
	/**
	 * Callers choose the screen only through the action string. It must equal one of the two
	 * strings compared in onCreate, or the screen shows no fragment.
	 */
	public static void start(Context context, String action){
		Intent intent = new Intent(context, SettingsActivity.class);
		intent.setAction(action);
		context.startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rtk_activity_settings);

		String action = null;
		Intent intent = getIntent();

		if (intent != null) {
			action = intent.getAction();
		}

		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		mToolbar.setTitle(R.string.rtk_title_settings);
		setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		mToolbar.setNavigationOnClickListener(this::navigateBack);

		FragmentTransaction ft;
		// The literal is on the left of equals, so a null action simply fails the match instead of
		// throwing.
		if ("rtk.action.settings.BT_SCAN_FILTER".equals(action)) {
			mToolbar.setTitle(R.string.rtk_title_bt_scan_filter);
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_content,
					ScannerFilterPreferenceFragment.newInstance(),
					"ScannerFilterPreferenceFragment");
		} else if ("rtk.action.settings.DEVELOPER_OPTIONS".equals(action)) {
			mToolbar.setTitle(R.string.rtk_title_settigns_developer_optoins);
			ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_content,
					DevelopmentPreferenceFragment.Companion.newInstance(),
					DevelopmentPreferenceFragment.Companion.getTAG());
		} else {
			// Returns before any transaction is begun, so an unknown or null action shows only the
			// toolbar.
			return;
		}
		ft.commit();
	}

	private void navigateBack(View view) {
		SettingsActivity.this.onBackPressed();
	}
}
