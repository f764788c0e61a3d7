/*
 * Holds the views of the OTA progress dialog and turns OTA callbacks from the mesh framework into
 * UI updates. Holder keeps one shared instance, created the first time Holder is read. Each
 * callback hands a Runnable to the UI thread of the activity stored in context. The view fields
 * start null and must be set before updates arrive. Progress updates check each view for null, but
 * the title and status views are used directly.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltemex.le.mesh.meshframework.IOtaCallback;
import com.talrator.spotlight.ui.activity.SpotMainActivity;

public final class OtaDialogController {
    /**
     * Must be a SpotMainActivity before any callback fires, since every callback casts it to reach
     * runOnUiThread.
     */
    public Context context;
    public OtaCallbackImpl otaCallback;
    public AlertDialog alertDialog;
    public ProgressBar progressBar;
    public TextView percentView;
    public TextView totalView;
    public TextView titleView;
    public TextView statusView;

    /**
     * The callback is built here, so it exists as soon as the instance does and always points back
     * to it.
     */
    public OtaDialogController() {
        this.otaCallback = new OtaCallbackImpl(this);
    }

    public static final class Holder {
        public static final OtaDialogController INSTANCE = new OtaDialogController();
    }

    public final class OtaCallbackImpl implements IOtaCallback {
        final OtaDialogController controller;

        public OtaCallbackImpl(OtaDialogController controller) {
            this.controller = controller;
        }

        /**
         * Connection states go to OtaStateRunnable with type 0, which selects its connection
         * branch.
         */
        @Override
        public final void onBluetoothConnectState(int state) {
            ((SpotMainActivity) this.controller.context).runOnUiThread(new OtaStateRunnable(this, state, 0));
        }

        /**
         * The revision text goes into titleView, which must already be set.
         */
        @Override
        public final void onFirmwareRevisionRead(String revision) {
            ((SpotMainActivity) this.controller.context).runOnUiThread(() -> controller.titleView.setText(revision));
        }

        @Override
        public final void onOtaProgressChanged(int progress, int written, int total) {
            ((SpotMainActivity) this.controller.context).runOnUiThread(new OtaProgressRunnable(this, progress, written, total));
        }

        /**
         * Only state is passed on, and code is dropped; type 1 selects the OTA-state branch.
         */
        @Override
        public final void onOtaStateChanged(int code, int state) {
            ((SpotMainActivity) this.controller.context).runOnUiThread(new OtaStateRunnable(this, state, 1));
        }

        /**
         * Any error only closes the dialog, and the message is not shown.
         */
        @Override
        public final void otaError(String message) {
            ((SpotMainActivity) this.controller.context).runOnUiThread(controller::dismissAlert);
        }
    }

    /**
     * Does nothing when no dialog is set or it is already hidden, so several callbacks may each
     * call it.
     */
    public final void dismissAlert() {
        Dialog dialog = this.alertDialog;
        if (dialog != null && dialog.isShowing()) {
            this.alertDialog.dismiss();
        }
    }
}
