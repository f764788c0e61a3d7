/*
 * Controls one light's brightness from a seek bar on the effect screen. The label follows every
 * change, and drags send throttled packets. Release saves the value and sends it again unthrottled
 * 40 ms later. While a drag lasts, the pager and other parents cannot take the touch; release lets
 * the pager scroll again.
 */
package app.controls;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.activity.GroupSettingActivity;
import com.talrator.spotlight.ui.fragment.LightEffectFragment;

import text.ConcatHelper;
import device.ota.HexUtils;

public final class LightLevelListener implements SeekBar.OnSeekBarChangeListener {
    public final LightEffectFragment fragment;

    public LightLevelListener(LightEffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.fragment.tvLightValue.setText(String.valueOf(progress));
        // While isLoaded is set, the next change is only shown, not sent. The flag is cleared
        // after every change, so only that one change is skipped.
        if (!this.fragment.isLoaded) {
            String hex = Integer.toHexString(progress);
            // This uses the same layout as the group brightness packet: progress 100 becomes 64 in
            // the fourth byte.
            byte[] packet = HexUtils.hexToBytes("010301" + (hex.length() == 1 ? ConcatHelper.concat("0", hex) : hex) + "00000000");
            fragment.lightingService.sendThrottledCustomData(packet, fragment.deviceId);
        }
        this.fragment.isLoaded = false;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getParent().requestDisallowInterceptTouchEvent(true);
        ((GroupSettingActivity) fragment.getActivity()).vpLight.setNoScroll(true);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ((GroupSettingActivity) this.fragment.getActivity()).vpLight.setNoScroll(false);
        // A deviceId of 0 skips saving and the final send. The throttled sends above don't check
        // it.
        if (this.fragment.deviceId != 0) {
            ((GroupSettingActivity) this.fragment.getActivity()).saveBrightness(seekBar.getProgress());
            String hex = Integer.toHexString(seekBar.getProgress());
            final byte[] packet = HexUtils.hexToBytes("010301" + (hex.length() == 1 ? ConcatHelper.concat("0", hex) : hex) + "00000000");
            // The final send is unthrottled, posted 40 ms after release on the seek bar's handler.
            seekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.lightingService.sendCustomData(packet, fragment.deviceId);
                }
            }, 40);
        }
    }
}
