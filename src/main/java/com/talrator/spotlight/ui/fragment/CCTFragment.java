/*
 * Lets the user set a white light's color temperature and brightness, and sends each change to the
 * device over BLE. Moving the seek bar calls setColorTemperature, which splits the temperature
 * into two byte values and sends them in a packet with the current brightness. Holding the minus
 * or plus label runs a timer task every 100 ms until release. Both values are stored in the
 * activity's shared light setting on pause, then read back and resent on resume.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.widget.CCTVerticalSeekBar;
import com.talrator.spotlight.ui.widget.LightTextView;

import app.controls.CctLightTimerTask;

import device.ota.HexUtils;

import java.util.Timer;
import java.util.TimerTask;

import entity.BgmState;

import ble.BleCommandSender;

public class CCTFragment extends BaseFragment {


    @BindView(R.id.cct_seekbar)
    public CCTVerticalSeekBar mCCTVerticalSeekBar;
    @BindView(R.id.tv_color_value)
    public TextView mTvColorView;
    @BindView(R.id.tv_light_value)
    public TextView mTvLightValue;
    @BindView(R.id.tv_reduce)
    public LightTextView mTvReduce;
    @BindView(R.id.tv_add)
    public LightTextView mTvAdd;


    /**
     * Null whenever no repeat is running; set and cleared together with timerTask, and the null
     * check stops a second press from starting a second repeat.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Percent sent in every packet and shown with a "%" suffix; replaced from the saved setting on
     * resume.
     */
    public int brightness = 50;
    public int colorTemp;
    public int warmChannel = 10;
    public int coolChannel = 40;
    public static final int defaultIndex = 0;



    @Override
    public final int getLayoutId() {
        return R.layout.fragment_cct;
    }

    /**
     * Starts a new CctLightTimerTask on a new Timer thread at once and then every 100 ms; isAdd
     * tells the task which way to step. Callers check that timer is null first, because this
     * overwrites both fields without cancelling them.
     */
    public static void startTimer(CCTFragment fragment, boolean isAdd) {
        fragment.timer = new Timer();
        fragment.timerTask = new CctLightTimerTask(fragment, isAdd);
        fragment.timer.schedule(fragment.timerTask, 0, 100);
    }

    @Override
    public void init(View view) {
        mCCTVerticalSeekBar.setSeekbarCallback(new CCTVerticalSeekBar.OnTemperatureChangedListener() {
            @Override
            public void onTemperatureChanged(int tem) {

                setColorTemperature(tem);
            }
        });

        mTvReduce.setOnLongTouchCallback(new LightTextView.OnLongTouchListener() {
            @Override
            public void onPressChanged(boolean isLift) {
                // A lift cancels any running repeat and clears both fields. A press starts a
                // repeat.
                if (isLift) {
                    if (null != timer) {
                        timer.cancel();
                        timerTask.cancel();
                        timer = null;
                        timerTask = null;
                    }
                } else {
                    // While a repeat runs, a further press is ignored, so two timers never run at
                    // once.
                    if (null != timer) {
                        return;
                    }
                    startTimer(CCTFragment.this, false);
                }
            }
        });
        mTvAdd.setOnLongTouchCallback(new LightTextView.OnLongTouchListener() {
            @Override
            public void onPressChanged(boolean isLift) {
                // Same handling as the minus label, but the repeat starts with isAdd true.
                if (isLift) {
                    if (null != timer) {
                        timer.cancel();
                        timerTask.cancel();
                        timer = null;
                        timerTask = null;
                    }
                } else {
                    if (null != timer) {
                        return;
                    }
                    startTimer(CCTFragment.this, true);
                }
            }
        });
    }

    /**
     * Expects a temperature from 256 to 65535, whose hex has three or four digits, because the
     * split below reads four. Example: 3200 is "c80", padded to "0c80", giving warmChannel 0x0c =
     * 12 and coolChannel 0x80 = 128.
     */
    public final void setColorTemperature(int tem) {
        mTvColorView.setText(tem + "K");
        colorTemp = tem;
        String temHex = Integer.toHexString(tem);
        if (temHex.length() == 3) {
            temHex = "0" + temHex;
        }
        // the two bytes of the temperature's hex value become the two channel values
        String warmHex = temHex.substring(0, 2);
        String coolHex = temHex.substring(2, 4);
        warmChannel = Integer.parseInt(warmHex, 16);
        coolChannel = Integer.parseInt(coolHex, 16);
        int[] bytes = HexUtils.buildPacket1(brightness, warmChannel, coolChannel);
        BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, bytes);
    }

    @Override
    public final void onPause() {
        super.onPause();
        BgmState lightSetting = ((GreatFunctionActivity) getActivity()).lightSetting;
        lightSetting.cctLight = brightness;
        lightSetting.cctColorTemp = colorTemp;
    }

    @Override
    public final void onResume() {
        super.onResume();
        BgmState lightSetting = ((GreatFunctionActivity) getActivity()).lightSetting;
        // Brightness is restored before setColorTemperature so the resent packet carries the saved
        // brightness instead of the default 50.
        mCCTVerticalSeekBar.setSeekbarProgree(lightSetting.cctColorTemp);
        brightness = lightSetting.cctLight;
        mTvLightValue.setText(brightness + "%");
        setColorTemperature(lightSetting.cctColorTemp);
    }

    @Override
    public void onDestroyView() {
        // Stops any running repeat before the view is torn down, so it does not keep firing after
        // the view is destroyed.
        if (null != timer) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
        super.onDestroyView();
    }



}
