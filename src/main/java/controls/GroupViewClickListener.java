/*
 * Checks the proxy connection from a timer; the work runs on the UI thread, and a reconnect
 * happens only when every condition holds.
 */
package controls;

import com.talrator.spotlight.ui.fragment.LightFragment;

import java.util.TimerTask;

/**
 * Periodic proxy check: while the mesh is up but no proxy is connected, connects again.
 */
public final class GroupViewClickListener extends TimerTask {
    public final LightFragment fragment;

    public GroupViewClickListener(LightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This runs on the timer's thread; with no activity there is no UI thread to post to.
        if (fragment.activity == null) return;
        // Fragment and service state are checked and connectProxy is called on the UI thread, not
        // the timer thread.
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null checks come before the calls that use them, so a missing service,
                // manager or network skips the reconnect instead of throwing.
                if (fragment.isAdded() && !fragment.isProxyConnected() && fragment.lightingService != null
                        && fragment.lightingService.meshManager != null
                        && fragment.lightingService.meshManager.getCurrentNetwork() != null
                        && !fragment.lightingService.isConnected()) {
                    fragment.connectProxy();
                }
            }
        });
    }
}
