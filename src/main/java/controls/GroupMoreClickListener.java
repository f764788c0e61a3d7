package controls;

import com.talrator.spotlight.ui.fragment.LightFragment;

import java.util.TimerTask;

/**
 * Heartbeat publication tick: asks the lamps to publish heartbeats, which mark them online.
 */
public final class GroupMoreClickListener extends TimerTask {
    public final LightFragment fragment;

    public GroupMoreClickListener(LightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.spotApplication != null && fragment.spotApplication.lightingService != null) {
            fragment.spotApplication.lightingService.setVendorHeartBeat((byte) 0xFF, (byte) 5, (byte) 0, (short) 0);
        }
    }
}
