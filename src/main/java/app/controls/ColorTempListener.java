/*
 * Maps a seek bar to a colour temperature, shows it in kelvin and sends it to one light. While
 * dragging it sends throttled packets and keeps the pager from scrolling. A change made while the
 * fragment's isSyncing flag is set is shown but not sent. On release it saves the progress through
 * the activity and sends an unthrottled packet 40 ms later.
 */
package app.controls;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.activity.GroupSettingActivity;
import com.talrator.spotlight.ui.fragment.LightEffectFragment;

import text.ConcatHelper;
import device.ota.HexUtils;

public final class ColorTempListener implements SeekBar.OnSeekBarChangeListener {
    public final LightEffectFragment fragment;

    public ColorTempListener(LightEffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress / 10 is integer division done before the cast, so the value steps by 100K for
        // every 10 of progress. For example, 57 gives 5 * 100 + 2700 = 3200K.
        int ceil = ((int) Math.ceil((double) (progress / 10))) * 10 * 10 + 2700;
        this.fragment.tvColorValue.setText(ceil + "K");
        if (!this.fragment.isSyncing) {
            String hex = Integer.toHexString(ceil);
            // The kelvin hex is left-padded to four digits when it has three. For example, 3200 is
            // c80 and is sent as 0c80 after the 010304 prefix.
            byte[] packet = HexUtils.hexToBytes("010304" + (hex.length() == 3 ? ConcatHelper.concat("0", hex) : hex) + "000000");
            fragment.lightingService.sendThrottledCustomData(packet, fragment.deviceId);
        }
        // The flag is cleared after every change, so only the first change after it is set goes
        // unsent.
        this.fragment.isSyncing = false;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Stops parent views from taking the drag as a swipe, and setNoScroll locks the pager
        // until release.
        seekBar.getParent().requestDisallowInterceptTouchEvent(true);
        ((GroupSettingActivity) fragment.getActivity()).vpLight.setNoScroll(true);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ((GroupSettingActivity) this.fragment.getActivity()).vpLight.setNoScroll(false);
        // With deviceId 0, release only unlocks the pager; nothing is saved or sent.
        if (this.fragment.deviceId != 0) {
            ((GroupSettingActivity) this.fragment.getActivity()).saveColorTemperature(seekBar.getProgress());
            String hexString = Integer.toHexString(((int) Math.ceil((double) (seekBar.getProgress() / 10))) * 10 * 10 + 2700);
            final byte[] packet = HexUtils.hexToBytes("010304" + (hexString.length() == 3 ? ConcatHelper.concat("0", hexString) : hexString) + "000000");

            // The final value is sent through the unthrottled sendCustomData, posted 40 ms after
            // release on the seek bar's handler.
            seekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.lightingService.sendCustomData(packet, fragment.deviceId);
                }
            }, 40);
        }
    }
}
