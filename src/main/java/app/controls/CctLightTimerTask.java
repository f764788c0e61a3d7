/*
 * Steps the CCT fragment's brightness by one on each timer tick and sends the new value to the
 * device. The direction is up or down and is fixed when the task is built. TimerTask.run is called
 * on the Timer's thread, so each tick posts its work to the activity's UI thread. There the
 * brightness, the packet built with the warm and cool channels, and the percent label are all
 * handled in one pass.
 */
package app.controls;

import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.fragment.CCTFragment;

import java.util.TimerTask;

import ble.BleCommandSender;
import device.ota.HexUtils;

public final class CctLightTimerTask extends TimerTask {
    public final CCTFragment fragment;
    public final boolean increase;

    /**
     * increase fixes the direction for the task's whole life, so reversing it needs a new task.
     */
    public CctLightTimerTask(CCTFragment cctFragment, boolean increase) {
        super();
        this.fragment = cctFragment;
        this.increase = increase;
    }

    @Override
    public final void run() {
        if (this.increase) {
            // getActivity() is read on the timer thread, so the fragment must still be attached
            // whenever the task fires.
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CCTFragment cctFragment = CctLightTimerTask.this.fragment;
                    cctFragment.brightness++;
                    // The clamp comes after the step. At 100 an increase tick gives 101, which is
                    // set back to 100, so holding at the top keeps resending 100.
                    if (CctLightTimerTask.this.fragment.brightness > 100) {
                        CctLightTimerTask.this.fragment.brightness = 100;
                    }
                    BleCommandSender.send(((GreatFunctionActivity) CctLightTimerTask.this.fragment.getActivity()).bleDevice, HexUtils.buildPacket1(CctLightTimerTask.this.fragment.brightness, CctLightTimerTask.this.fragment.warmChannel, CctLightTimerTask.this.fragment.coolChannel));
                    CctLightTimerTask.this.fragment.mTvLightValue.setText(CctLightTimerTask.this.fragment.brightness + "%");
                }
            });
            // Without this return, an increase tick would also post the decrease runnable below.
            return;
        }
        this.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                CCTFragment cctFragment = CctLightTimerTask.this.fragment;
                cctFragment.brightness--;
                // At 0 a decrease tick gives -1, which is set back to 0, so the packet and the
                // label never go below 0%.
                if (CctLightTimerTask.this.fragment.brightness < 0) {
                    CctLightTimerTask.this.fragment.brightness = 0;
                }
                BleCommandSender.send(((GreatFunctionActivity) CctLightTimerTask.this.fragment.getActivity()).bleDevice, HexUtils.buildPacket1(CctLightTimerTask.this.fragment.brightness, CctLightTimerTask.this.fragment.warmChannel, CctLightTimerTask.this.fragment.coolChannel));
                CctLightTimerTask.this.fragment.mTvLightValue.setText(CctLightTimerTask.this.fragment.brightness + "%");
            }
        });
    }
}
