/*
 * Shows white light, light effect and quick adjust pages in a tabbed pager for one device in a
 * group. It copies device reports into those pages and into the stored LightSetting row matched by
 * groupId and mac. initViews reads the intent extras, builds the pages and tabs, registers a local
 * vendor-data receiver and may query the device. The receiver sorts messages by their second byte:
 * state reports go to the page at currentTab and through saveLightSettings, while text replies set
 * a level of 1 or 2 in deviceStates and on both light pages. Back navigation and onDestroy
 * unregister the receiver.
 */
package com.talrator.spotlight.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.talrator.common.base.BaseActivity;
import com.talrator.common.widget.NoScrollViewPager;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.db.LightSettingDao;
import com.talrator.spotlight.ui.adapter.LightSettingAdapter;
import com.talrator.spotlight.ui.fragment.GroupSettingFragment;
import com.talrator.spotlight.ui.fragment.LightEffectFragment;
import com.talrator.spotlight.ui.fragment.WhiteLightFragment;

import device.ota.HexUtils;

import java.util.ArrayList;
import java.util.List;

import entity.GroupDeviceInfo;
import entity.LightState;

import org.greenrobot.greendao.query.QueryBuilder;

public class GroupSettingActivity extends BaseActivity {
    public SpotApplication app;
    public String deviceName;
    public GroupSettingFragment groupSettingFragment;
    public WhiteLightFragment whiteLightFragment;
    public LightEffectFragment lightEffectFragment;
    /**
     * Position of the selected tab: 0 white light, 1 light effect, 2 quick adjust, following the
     * order pages are added in initViews. It starts at 0 and changes only in onTabSelected.
     */
    public int currentTab;
    /**
     * Registered in initViews and unregistered on the two back paths and in onDestroy.
     */
    public VendorDataReceiver vendorDataReceiver = new VendorDataReceiver();

    private class VendorDataReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("intent.action.vendor_data_received".equals(intent.getAction())) {
                byte[] vendorData = intent.getByteArrayExtra("vendorData");
                // Sender id; a broadcast without the src extra counts as device 0.
                int deviceId = intent.getIntExtra("src", 0);
                // A null payload or one shorter than two bytes is dropped. Both branches below read vendorData[1].
                if (vendorData == null || vendorData.length < 2) return;

                if(vendorData[1] == (byte)0x02){
                    // Only reports of at least eight bytes are used, though the highest index read
                    // is 6; shorter ones are ignored and nothing changes.
                    if(vendorData.length > 7){
                        // Going through a decimal string yields just the signed byte value, so raw
                        // bytes of 0x80 or above come out negative; for example 0xC8 gives -56.
                        int brightness = Integer.parseInt(String.valueOf(vendorData[5]), 10);
                        // A reported value of 113 is treated as 13
                        if(brightness == 113) brightness = 13;
                        int aoOnOff = Integer.parseInt(String.valueOf(vendorData[2]), 10);
                        int effectIndex = Integer.parseInt(String.valueOf(vendorData[3]), 10);
                        // The first report with a positive effect index moves the pager to the
                        // light effect tab. tabSwitchPending starts true and nothing here sets it
                        // back, so this happens at most once per activity instance.
                        if(effectIndex > 0 && tabSwitchPending) {
                            tabSwitchPending = false;
                            mTabLayout.selectTab(mTabLayout.getTabAt(1));
                        }
                        int colorTemperature = Integer.parseInt(String.valueOf(vendorData[4]), 10);
                        int effectMode = Integer.parseInt(String.valueOf(vendorData[6]), 10);
                        LightState state = new LightState(brightness,colorTemperature,aoOnOff,deviceId,effectMode,effectIndex);
                        // On the white light page a report is applied only when it comes from the
                        // device that page holds.
                        if(currentTab == 0){
                            if(whiteLightFragment.deviceId == deviceId){
                                whiteLightFragment.sbLight.setProgress(brightness);
                                if(whiteLightFragment.mGroup.getVisibility() == View.VISIBLE){
                                    // The slider counts tenths above 27, so a reported 56 sets
                                    // progress (56 - 27) * 10 = 290 and stores 5600; a reported 27
                                    // gives 0 and stores 2700.
                                    whiteLightFragment.sbColorTemperature.setProgress((state.getColorTemperature() - 27) * 10);
                                    saveLightSettings(state.getBrightness(), state.getColorTemperature() * 100, state.getEffectMode());
                                }else{
                                    // With the colour temperature controls hidden the slider is
                                    // left alone and 5600 is stored in its place.
                                    saveLightSettings(state.getBrightness(), 5600, state.getEffectMode());
                                }
                            }
                        }else if(currentTab == 2){
                            // Quick adjust keeps one entry per reporting device, keyed by the
                            // sender's id with no match on this activity's deviceId; the cache is
                            // emptied when another tab is selected.
                            groupSettingFragment.lightAdapter.lightStates.put(deviceId,state);
                            groupSettingFragment.lightAdapter.notifyDataSetChanged();
                        } else{
                            lightEffectFragment.isLoaded = true;
                            lightEffectFragment.isSyncing = true;
                            lightEffectFragment.isConnected = true;
                            // Effect mode 1 maps to frequency progress 0, and the effect index
                            // below is used directly as the list position to mark.
                            lightEffectFragment.sbFrequency.setProgress(effectMode-1);
                            lightEffectFragment.sbLight.setProgress(state.getBrightness());
                            lightEffectFragment.effectAdapter.selectedPosition = state.getEffectIndex();
                            lightEffectFragment.effectAdapter.notifyDataSetChanged();
                            if(lightEffectFragment.mGroup.getVisibility() == View.VISIBLE){
                                lightEffectFragment.sbColorTemperature.setProgress((state.getColorTemperature() - 27) * 10);
                                saveLightSettings(state.getBrightness(), state.getColorTemperature() * 100, state.getEffectMode());
                            }else{
                                saveLightSettings(state.getBrightness(), 5600, state.getEffectMode());
                            }
                        }

                    }
                }else if(vendorData[1] == (byte)0x00){
                    String vendorDataStr =  HexUtils.bytesToSpacedHex(vendorData);
                    StringBuilder stringBuilder = new StringBuilder();
                    String[] tokens = vendorDataStr.split(" ");
                    // Every byte from the third one on is read as a character
                    for (int i = 0 ; i < tokens.length; ++i){
                        if(i >= 2){
                            char caractere = (char) Integer.parseInt(tokens[i], 16);
                            stringBuilder.append(caractere);
                        }
                    }
                    // The text before the first underscore decides the level. "B1_C4" gives "B1",
                    // which contains B, so 2 is stored. Text with no B, including the empty text
                    // of a two-byte message, gives 1.
                    String[] mac = stringBuilder.toString().split("_");
                    if(mac[0].contains("B")){
                        // The level is stored under this activity's deviceId, not under the
                        // message's src, and both light pages get the same value.
                        deviceStates.put(GroupSettingActivity.this.deviceId, 2);
                        whiteLightFragment.updateGroupVisibility(2);
                        lightEffectFragment.updateGroupVisibility(2);
                    }else{
                        deviceStates.put(GroupSettingActivity.this.deviceId, 1);
                        whiteLightFragment.updateGroupVisibility(1);
                        lightEffectFragment.updateGroupVisibility(1);
                    }
                }
            }
        }
    }

    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_DEVICE_NAME = "deviceName";
    public static final String KEY_GROUP_ID = "groupId";
    /**
     * mac and groupId together select the stored LightSetting row that the save methods and the
     * white light tab update.
     */
    public String mac;
    public int groupId;
    /**
     * Device this screen targets, from the intent; 0 when the extra is missing, which also stops
     * the query at the end of initViews.
     */
    public int deviceId;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_group_setting;
    }

    @Override
    public final void initViews() {
        Intent intent = getIntent();
        deviceId = intent.getIntExtra(KEY_DEVICE_ID, 0);
        deviceName = intent.getStringExtra(KEY_DEVICE_NAME);
        groupId = intent.getIntExtra(KEY_GROUP_ID,0);
        mac = intent.getStringExtra("mac");

        app = (SpotApplication) getApplication();
        tvTitle.setText(deviceName);
        ivBack.setVisibility(View.VISIBLE);
        // The order pages are added sets their tab positions 0, 1 and 2, which currentTab and the
        // receiver's branches depend on.
        List<Fragment> fragments = new ArrayList<>();
        whiteLightFragment = new WhiteLightFragment();
        lightEffectFragment = new LightEffectFragment(groupId);
        groupSettingFragment = new GroupSettingFragment(groupId);
        // After a rotation the pager shows the pages that Android re-created, so these point at them.
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof WhiteLightFragment) whiteLightFragment = (WhiteLightFragment) page;
            if (page instanceof LightEffectFragment) lightEffectFragment = (LightEffectFragment) page;
            if (page instanceof GroupSettingFragment) groupSettingFragment = (GroupSettingFragment) page;
        }
        fragments.add(whiteLightFragment);
        fragments.add(lightEffectFragment);
        fragments.add(groupSettingFragment);
        LightSettingAdapter lightSettingAdapter = new LightSettingAdapter(getSupportFragmentManager());
        lightSettingAdapter.fragments = fragments;
        vpLight.setAdapter(lightSettingAdapter);
        // setupWithViewPager makes one tab per page, so the three getTabAt calls below find tabs
        // because three pages were added.
        mTabLayout.setupWithViewPager(vpLight);
        mTabLayout.getTabAt(0).setText(getResources().getString(R.string.white_light));
        mTabLayout.getTabAt(1).setText(getResources().getString(R.string.light_effect));
        mTabLayout.getTabAt(2).setText(getResources().getString(R.string.quick_adjust));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // currentTab is updated first so that later reports are routed to the newly shown
                // page.
                currentTab = tab.getPosition();
                // Leaving the quick adjust tab empties its cached device states, so they fill
                // again from fresh reports when it is shown.
                if(currentTab != 2 && groupSettingFragment.lightAdapter != null)
                    if(groupSettingFragment.lightAdapter.lightStates != null && groupSettingFragment.lightAdapter.lightStates.size() > 0)
                        groupSettingFragment.lightAdapter.lightStates.clear();
                // The tab is matched by its localized text, so the match depends on the label set
                // above. Selecting white light sends a fixed command and stores mode 0.
                if(tab.getText().toString().equals(getResources().getString(R.string.white_light))){
                    // Only a change to the white light tab sends this; selecting it again does
                    // nothing because onTabReselected is empty.
                    app.lightingService.sendThrottledCustomData(HexUtils.spacedHexToBytes("0203030000000000"), deviceId);
                    // Only the first row matching groupId and mac gets mode 0; with no match
                    // nothing is stored.
                    QueryBuilder<GroupDeviceInfo> queryBuilder = SpotApplication.instance.getDaoSession().getLightSettingDao().queryBuilder();
                    queryBuilder.where(LightSettingDao.Properties.GroupId.eq(groupId), LightSettingDao.Properties.Mac.eq(mac));
                    List<GroupDeviceInfo> deviceInfos = queryBuilder.list();
                    if(deviceInfos.size() > 0){
                        GroupDeviceInfo deviceInfo = deviceInfos.get(0);
                        deviceInfo.lightModel = 0;
                        SpotApplication.instance.getDaoSession().getLightSettingDao().update(deviceInfo);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("intent.action.vendor_data_received");
        LocalBroadcastManager.getInstance(this).registerReceiver(vendorDataReceiver, filter);

        // deviceStates refers to the application's array itself, not a copy, so levels the
        // receiver writes land in that shared array.
        deviceStates = app.temperatureLevels;
        // SparseIntArray.get returns 0 for a missing key, so the query goes out both when no level
        // is stored and when a stored level is 0, but never for device 0.
        if(deviceStates.get(deviceId) == 0 && deviceId != 0) app.lightingService.sendThrottledCustomData(new byte[]{0x00, 0x00, 0x01}, deviceId);
    }

    /**
     * Cleared by the first report with a positive effect index; see the receiver.
     */
    public boolean tabSwitchPending = true;

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    /**
     * Unregisters before finishing. The later unregister in onDestroy then finds nothing to
     * remove, which LocalBroadcastManager ignores.
     */
    @OnClick(R.id.iv_back)
    public void onBack(View view) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vendorDataReceiver);
        finish();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vendorDataReceiver);
        super.onDestroy();
    }

    /**
     * Same unregister as onBack, here for the system back path.
     */
    @Override
    public final void onBackPressed() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vendorDataReceiver);
        super.onBackPressed();
    }

    @BindView(R.id.tablayout)
    public TabLayout mTabLayout;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.vp_light)
    public NoScrollViewPager vpLight;
    @BindView(R.id.title)
    public ConstraintLayout cnTitle;

    @Override
    public final int getDeviceId() {
        return deviceId;
    }

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    /**
     * Writes all three values to the first row for this groupId and mac. colorTemperature arrives
     * already scaled, for example 5600. With no matching row nothing is saved.
     */
    public final void saveLightSettings(int brightness, int colorTemperature, int effect) {
        QueryBuilder<GroupDeviceInfo> queryBuilder = SpotApplication.instance.getDaoSession().getLightSettingDao().queryBuilder();
        queryBuilder.where(LightSettingDao.Properties.GroupId.eq(groupId), LightSettingDao.Properties.Mac.eq(mac));
        List<GroupDeviceInfo> deviceInfos = queryBuilder.list();
        if(deviceInfos.size() > 0){
            GroupDeviceInfo deviceInfo = deviceInfos.get(0);
            deviceInfo.lightBrightness = brightness;
            deviceInfo.lightColorTemperature = colorTemperature;
            deviceInfo.lightModel = effect;
            SpotApplication.instance.getDaoSession().getLightSettingDao().update(deviceInfo);
        }
    }

    /**
     * Same lookup as saveLightSettings, but only brightness changes.
     */
    public final void saveBrightness(int brightness) {
        QueryBuilder<GroupDeviceInfo> queryBuilder = SpotApplication.instance.getDaoSession().getLightSettingDao().queryBuilder();
        queryBuilder.where(LightSettingDao.Properties.GroupId.eq(groupId), LightSettingDao.Properties.Mac.eq(mac));
        List<GroupDeviceInfo> deviceInfos = queryBuilder.list();
        if(deviceInfos.size() > 0){
            GroupDeviceInfo deviceInfo = deviceInfos.get(0);
            deviceInfo.lightBrightness = brightness;
            SpotApplication.instance.getDaoSession().getLightSettingDao().update(deviceInfo);
        }
    }

    public final void saveColorTemperature(int colorTemperature) {
        // colorTemperature / 10 is integer division, so the ceil gets a whole number and slider
        // progress is floored to tens: 295 gives 2700 + 290 * 10 = 5600, the inverse of the
        // receiver's (value - 27) * 10.
        int ct = 2700 + (int)(Math.ceil(colorTemperature / 10) * 10) * 10;
        QueryBuilder<GroupDeviceInfo> queryBuilder = SpotApplication.instance.getDaoSession().getLightSettingDao().queryBuilder();
        queryBuilder.where(LightSettingDao.Properties.GroupId.eq(groupId), LightSettingDao.Properties.Mac.eq(mac));
        List<GroupDeviceInfo> deviceInfos = queryBuilder.list();
        if(deviceInfos.size() > 0){
            GroupDeviceInfo deviceInfo = deviceInfos.get(0);
            deviceInfo.lightColorTemperature = ct;
            SpotApplication.instance.getDaoSession().getLightSettingDao().update(deviceInfo);
        }
    }

    /**
     * Stores only the effect mode, in the same first matching row.
     */
    public final void saveEffect(int effect){
        QueryBuilder<GroupDeviceInfo> queryBuilder = SpotApplication.instance.getDaoSession().getLightSettingDao().queryBuilder();
        queryBuilder.where(LightSettingDao.Properties.GroupId.eq(groupId), LightSettingDao.Properties.Mac.eq(mac));
        List<GroupDeviceInfo> deviceInfos = queryBuilder.list();
        if(deviceInfos.size() > 0){
            GroupDeviceInfo deviceInfo = deviceInfos.get(0);
            deviceInfo.lightModel = effect;
            SpotApplication.instance.getDaoSession().getLightSettingDao().update(deviceInfo);
        }
    }
    /**
     * Level per device id, 1 or 2 when set by the receiver; it is the application's array from
     * initViews on.
     */
    public SparseIntArray deviceStates;
}
