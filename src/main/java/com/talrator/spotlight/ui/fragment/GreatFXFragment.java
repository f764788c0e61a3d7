/*
 * Lets the user pick a light effect from a three-column grid and tune its brightness and speed,
 * sending the full effect state to the activity's bleDevice whenever one of them changes. Every
 * send builds the packet from the same three fields, effectIndex, brightness and speed, so each
 * path updates its field first and then sends. The seek bar listeners get the fragment itself, and
 * the plus and minus buttons below step the bars by one. The activity's lightSetting holds the
 * state between visits: onPause writes the three fields there, and onResume reads them back,
 * refreshes the controls and resends.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseFragment;
import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.adapter.GreatLightEffectAdapter;

import ble.BleCommandSender;
import app.controls.GreatFxBrightnessListener;
import app.controls.GreatFxSpeedListener;
import device.ota.HexUtils;

/**
 * 特效
 */
public class GreatFXFragment extends BaseFragment {


    //特效索引，从1开始
    public int effectIndex = 1;
    //亮度
    public int brightness = 50;
    //速度
    public int speed = 1;
    /**
     * Created in init; its listener turns a grid tap into a send, and onResume sets its
     * selectedPosition from the saved effect.
     */
    public GreatLightEffectAdapter effectAdapter;


    @BindView(R.id.rv_light_effect)
    public RecyclerView rvLightEffect;
    @BindView(R.id.sb_brightness)
    public ScrollableSeekbar sbBrightness;
    @BindView(R.id.tv_brightness_value)
    public TextView tvBrightnessValue;
    @BindView(R.id.sb_speed)
    public ScrollableSeekbar sbSpeed;
    @BindView(R.id.tv_speed_value)
    public TextView tvSpeedValue;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_great_light_effect;
    }

    @Override
    public void init(View view) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        rvLightEffect.setLayoutManager(gridLayoutManager);
        effectAdapter = new GreatLightEffectAdapter();
        rvLightEffect.setAdapter(effectAdapter);

        // Adapter positions start at 0 and effect indices at 1, so tapping the first cell (index
        // 0) sets effectIndex to 1 before the packet is built.
        effectAdapter.listener = new GreatLightEffectAdapter.GreatEffectSelectionListener() {
            @Override
            public void onEffectSelected(int index) {
                effectIndex = index + 1;
                BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, HexUtils.buildPacket3(effectIndex,brightness,speed));
            }
        };
        //设置亮度
        sbBrightness.setOnSeekBarChangeListener(new GreatFxBrightnessListener(this));
        //设置速度
        sbSpeed.setOnSeekBarChangeListener(new GreatFxSpeedListener(this));
    }
    //减亮度
    @OnClick(R.id.iv_less_brightness)
    public void onLess(){
        // The step is taken from the bar's progress, not from the brightness field. From progress
        // 1 the result is 0, which fails the check, so this button never takes brightness below 1.
        int anInt = sbBrightness.getProgress() - 1;
        if(anInt>0){
            brightness = anInt;
            tvBrightnessValue.setText(anInt+"");
            sbBrightness.setProgress(anInt);
            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, HexUtils.buildPacket3(effectIndex,brightness,speed));

        }
    }
    //加亮度
    @OnClick(R.id.iv_add_brightness)
    public void onAdd(){
        int anInt = sbBrightness.getProgress() + 1;
        // From progress 99 the result is 100, which is rejected, so this button stops at 99.
        if(anInt<100){
            brightness = anInt;
            tvBrightnessValue.setText(anInt+"");
            sbBrightness.setProgress(anInt);
            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, HexUtils.buildPacket3(effectIndex,brightness,speed));

        }
    }
    //减速度
    @OnClick(R.id.iv_less_speed)
    public void onLessSpeed(){
        int anInt = sbSpeed.getProgress() - 1;
        // As with brightness, this button never takes speed below 1.
        if(anInt>0){
            speed = anInt;
            tvSpeedValue.setText(anInt+"");
            sbSpeed.setProgress(anInt);

            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, HexUtils.buildPacket3(effectIndex,brightness,speed));
        }
    }
    //加速度
    @OnClick(R.id.iv_add_speed)
    public void onAddSpeed(){
        int anInt = sbSpeed.getProgress() + 1;
        // The bound here is 20, not 100: from progress 19 nothing happens, so this button stops
        // speed at 19.
        if(anInt<20){
            speed = anInt;
            tvSpeedValue.setText(anInt+"");
            sbSpeed.setProgress(anInt);

            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, HexUtils.buildPacket3(effectIndex,brightness,speed));

        }
    }


    /**
     * Saves the three values into the activity's shared lightSetting so they survive while another
     * fragment is shown.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ((GreatFunctionActivity) getActivity()).lightSetting.fxMode = effectIndex;//特效索引
        ((GreatFunctionActivity) getActivity()).lightSetting.fxSpeed = speed;//特效速度
        ((GreatFunctionActivity) getActivity()).lightSetting.fxLight = brightness;//特效亮度
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Values from lightSetting overwrite the field defaults, so the defaults apply only until
        // the first resume.
        int effect_brightness = ((GreatFunctionActivity) getActivity()).lightSetting.fxLight;//特效亮度
        brightness = effect_brightness;
        int effect_speed = ((GreatFunctionActivity) getActivity()).lightSetting.fxSpeed;//特效速度
        speed = effect_speed;
        int effect_index = ((GreatFunctionActivity) getActivity()).lightSetting.fxMode;
        effectIndex = effect_index;
        // fxMode is one-based and the adapter position zero-based, so a saved effect 3 selects
        // cell 2.
        effectAdapter.selectedPosition = effect_index-1;
        sbBrightness.setProgress(effect_brightness);//特效亮度
        sbSpeed.setProgress(effect_speed);//特效速度
        tvSpeedValue.setText(speed+"");
        tvBrightnessValue.setText(brightness+"");

        // Resent on every resume so the device matches the restored controls even if nothing
        // changes afterwards.
        BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, HexUtils.buildPacket3(effectIndex,brightness,speed));

    }
}
