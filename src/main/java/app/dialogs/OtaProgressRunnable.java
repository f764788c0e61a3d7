/*
 * Copies one OTA progress report into the dialog's progress bar and its two count labels on the UI
 * thread. Each view is checked for null, so a report that arrives before a view is set skips that
 * view.
 */
package app.dialogs;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialogs.OtaDialogController.OtaCallbackImpl;

public final class OtaProgressRunnable implements Runnable {
    public final OtaCallbackImpl callback;
    public final int progress;
    public final int written;
    public final int total;

    @Override
    public final void run() {
        OtaCallbackImpl impl = this.callback;
        int progress = this.progress;
        int written = this.written;
        int total = this.total;
        ProgressBar progressBar = impl.controller.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        TextView percentView = impl.controller.percentView;
        if (percentView != null) {
            // percentView gets the written count and totalView gets "/" plus total. For example,
            // written 2048 of total 8192 reads 2048 and /8192.
            percentView.setText(String.valueOf(written));
        }
        TextView totalView = impl.controller.totalView;
        if (totalView != null) {
            totalView.setText(String.format("/%s", total));
        }
    }

    public OtaProgressRunnable(OtaCallbackImpl otaCallbackImpl, int progress, int written, int total) {
        this.callback = otaCallbackImpl;
        this.progress = progress;
        this.written = written;
        this.total = total;
    }
}
