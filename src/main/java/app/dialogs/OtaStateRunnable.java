/*
 * Turns one connection or OTA state code into a toast, a status label change or a dialog close.
 * Both branches reach the controller through the OtaCallbackImpl stored in target.
 */
package app.dialogs;

import android.app.Dialog;
import android.util.Log;


import com.blankj.utilcode.util.ToastUtils;
import com.talrator.spotlight.R;

import app.dialogs.OtaDialogController.OtaCallbackImpl;
import device.ota.FirmwareUpdateState;

import java.util.Objects;

/**
 * Runs one OTA UI update on the UI thread. Type 0 handles connection states and type 1 OTA states.
 * Any other type does nothing.
 */
public final class OtaStateRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int state;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // target must be an OtaCallbackImpl for types 0 and 1, or this cast throws.
                OtaCallbackImpl impl = (OtaCallbackImpl) target;
                int state = this.state;
                OtaDialogController controller = impl.controller;
                Objects.requireNonNull(controller);
                // Code 1 shows a toast. Codes 2 and 4 both close the dialog, and 4 also logs the
                // disconnect. Any other code does nothing.
                if (state == 1) {
                    ToastUtils.showShort("正在连接...");
                } else if (state == 2) {
                    controller.dismissAlert();
                } else if (state == 4) {
                    Log.i("OtaDialog", "OTA BLE DISCONNECTED");
                    controller.dismissAlert();
                }
                break;
            case 1:
                OtaCallbackImpl impl1 = (OtaCallbackImpl) target;
                int state1 = this.state;
                OtaDialogController controller1 = impl1.controller;
                Objects.requireNonNull(controller1);
                switch (state1) {
                    case 5:
                        // statusView is used without a null check, so OTA states 5 to 7 need it
                        // set.
                        controller1.statusView.setText(R.string.ota_init);
                        break;
                    case 6:
                        controller1.statusView.setText(R.string.ota_writing);
                        break;
                    case 7:
                        controller1.statusView.setText(R.string.ota_verifying);
                        // Verifying shows its status and closes the dialog at once; the states
                        // after it show only toasts.
                        Dialog dialog = controller1.alertDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            break;
                        }
                        break;
                    case 8:
                        ToastUtils.showShort("升级成功");
                        // On success the stored firmware file is deleted through the
                        // FirmwareUpdateState singleton. States 9 and 10 only show a toast.
                        FirmwareUpdateState.SingletonHolder.instance.deleteFirmwareFile();
                        break;
                    case 9:
                        ToastUtils.showShort("升级失败");
                        break;
                    case 10:
                        ToastUtils.showShort("取消ota");
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The arguments come target, state, type, while the fields are declared type first.
     */
    public OtaStateRunnable(Object target, int state, int type) {
        this.type = type;
        this.target = target;
        this.state = state;
    }
}
