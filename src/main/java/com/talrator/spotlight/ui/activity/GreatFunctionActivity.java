/*
 * Device control screen that hosts five light-mode pages for one BLE lamp and remembers which mode
 * was last used. initViews sets up the shared BleManager and reads the device and deviceId from
 * the intent. It builds the tabbed pager, then loads this device's BgmState row by MAC, inserting
 * a new one with default values on the first visit. When rows are found, it selects the tab stored
 * in the loaded row. A tab listener added afterwards writes each new position into
 * lightSetting.mode. onDestroy disconnects the device and writes the in-memory row back with
 * update.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.google.android.material.tabs.TabLayout;
import com.talrator.common.base.BaseActivity;
import com.talrator.common.widget.NoScrollViewPager;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.db.MTControlDao;
import com.talrator.spotlight.ui.adapter.LightSettingAdapter;
import com.talrator.spotlight.ui.fragment.BGMFragment;
import com.talrator.spotlight.ui.fragment.CCTFragment;
import com.talrator.spotlight.ui.fragment.GreatFXFragment;
import com.talrator.spotlight.ui.fragment.HSIFragment;
import com.talrator.spotlight.ui.fragment.LifeAssistantFragment;

import java.util.ArrayList;
import java.util.List;

import entity.BgmState;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreatFunctionActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tablayout)
    public TabLayout mTabLayout;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.vp_light)
    public NoScrollViewPager vpLight;


    @BindView(R.id.title)
    public ConstraintLayout cnTitle;


    /**
     * Taken from the "bledevice" extra, which is required: getMac is called on it without a null
     * check.
     */
    public BleDevice bleDevice;

    /**
     * The single row for this device, kept in memory while the screen is open and written back in
     * onDestroy. It must be non-null before the tab listener or onDestroy runs.
     */
    public BgmState lightSetting;

    // The mesh colour screens' lamp (the "deviceId" extra) and their shared brightness.
    public int deviceId;
    public int brightness;

    /**
     * Returns 0 when the intent has no "deviceId" extra.
     */
    @Override
    public final int getDeviceId() {
        return deviceId;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_great_function;
    }

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    public HSIFragment hsiFragment;
    public CCTFragment cctFragment;
    public LifeAssistantFragment lifeAssistantFragment;
    public GreatFXFragment fxFragment;
    public BGMFragment bgmFragment;

    @Override
    public final void initViews() {

        // init runs before configuration. After a dropped connection the manager makes one
        // reconnect attempt after 5000 ms, and each operation times out after 5000 ms.
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setOperateTimeout(5000);

        bleDevice = getIntent().getParcelableExtra("bledevice");
        deviceId = getIntent().getIntExtra("deviceId", 0);

        tvTitle.setText(null);
        ivBack.setVisibility(View.VISIBLE);
        ArrayList<Fragment> fragments = new ArrayList<>();
        hsiFragment = new HSIFragment();
        cctFragment = new CCTFragment();
        lifeAssistantFragment = new LifeAssistantFragment();
        fxFragment = new GreatFXFragment();
        bgmFragment = new BGMFragment();
        // The add order fixes tab positions (0 CCT, 1 HSI, 2 FX, 3 BGM, 4 Life assistant); the
        // titles and the stored mode both rely on it.
        fragments.add(cctFragment);
        fragments.add(hsiFragment);
        fragments.add(fxFragment);
        fragments.add(bgmFragment);
        fragments.add(lifeAssistantFragment);
        var adapter = new LightSettingAdapter(getSupportFragmentManager());
        adapter.fragments = fragments;
        vpLight.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt(0) to getTabAt(4) are
        // only non-null after this call. Any titles set before it would be replaced.
        mTabLayout.setupWithViewPager(vpLight);

        mTabLayout.getTabAt(0).setText(getResources().getString(R.string.great_cct));
        mTabLayout.getTabAt(1).setText(getResources().getString(R.string.great_hsi));
        mTabLayout.getTabAt(2).setText(getResources().getString(R.string.great_FX));
        mTabLayout.getTabAt(3).setText(getResources().getString(R.string.great_bgm));
        mTabLayout.getTabAt(4).setText(getResources().getString(R.string.great_life_assistant));


        QueryBuilder<BgmState> queryBuilder = SpotApplication.instance.daoSession.mtControlDao.queryBuilder();
        // Rows are matched by the device's MAC address, not by deviceId.
        queryBuilder.where(MTControlDao.Properties.Mac.eq(bleDevice.getMac()));
        List<BgmState> lightSettings = queryBuilder.list();

        if (lightSettings.isEmpty()) {
            // On a new row, mode keeps its default of 0, so the first visit opens on the CCT tab.
            lightSetting = new BgmState();
            lightSetting.mac = bleDevice.getMac();
            // CCTFragment resends the stored temperature on resume and needs a kelvin value
            // (2600-6000); the bar's lowest is the start.
            lightSetting.cctColorTemp = 2600;
            SpotApplication.instance.daoSession.mtControlDao.insert(lightSetting);
        } else {
            // restore the tab last used with this device
            for (BgmState l : lightSettings) {
                // If several rows share the MAC, each one overwrites lightSetting, so the last row
                // decides both the saved state and the selected tab.
                lightSetting = l;
                // A mode outside 0 to 4 selects nothing, leaving the first tab.
                switch (l.mode) {
                    case 0:
                        mTabLayout.selectTab(mTabLayout.getTabAt(0));
                        break;
                    case 1:
                        mTabLayout.selectTab(mTabLayout.getTabAt(1));
                        break;
                    case 2:
                        mTabLayout.selectTab(mTabLayout.getTabAt(2));
                        break;
                    case 3:
                        mTabLayout.selectTab(mTabLayout.getTabAt(3));
                        break;
                    case 4:
                        mTabLayout.selectTab(mTabLayout.getTabAt(4));
                        break;
                }
            }
        }

        // The listener is added after the restore, so the restore selection does not write to
        // mode. Later taps do: choosing the FX tab sets mode to 2.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                lightSetting.mode = tab.getPosition();
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();

    }

    @Override
    public final void onDestroy() {
        // update assumes the row already exists. That holds because it was either loaded or
        // inserted in initViews.
        super.onDestroy();
        BleManager.getInstance().disconnect(bleDevice);
        SpotApplication.instance.daoSession.mtControlDao.update(lightSetting);
    }
}
