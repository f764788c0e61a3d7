/*
 * Downloads a firmware file, then starts an over-the-air update of a device. onStart shows the
 * shared progress dialog in FirmwareUpdateState and onProgress updates it. onFinish closes that
 * dialog, records the file name in the shared state, builds the OTA dialog and starts OtaClient
 * for the device address. The OTA dialog's views are stored on the singleton OtaDialogController,
 * which supplies the callback handed to OtaClient. onError closes the download dialog if it exists
 * and toasts the message.
 */
package device.ota;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.OtaClient;
import com.talrator.spotlight.R;

import java.io.File;

import app.dialogs.OtaDialogController;
import download.DownloadListener;

public final class OtaDownloadListener implements DownloadListener {
    public final String fileName;
    public final String deviceAddress;
    public final Context context;

    public OtaDownloadListener(FirmwareUpdateState state, Context context, String fileName, String deviceAddress) {
        this.state = state;
        this.context = context;
        this.fileName = fileName;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public final void onStart() {
        ToastUtils.showShort(context.getResources().getString(R.string.begin_download));
        FirmwareUpdateState.progressDialog = new ProgressDialog(context);
        FirmwareUpdateState.progressDialog.setTitle(context.getResources().getString(R.string.downloading));
        FirmwareUpdateState.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        FirmwareUpdateState.progressDialog.setMax(100);
        FirmwareUpdateState.progressDialog.setCanceledOnTouchOutside(false);
        FirmwareUpdateState.progressDialog.show();
    }

    @Override
    public final void onProgress(int progress) {
        LogUtils.d("onProgress " + progress);
        FirmwareUpdateState.progressDialog.setProgress(progress);
    }

    @Override
    public final void onFinish(File file) {
        LogUtils.d("apk download finish path :" + file.getAbsolutePath());
        ToastUtils.showShort(context.getResources().getString(R.string.ota_update));
        FirmwareUpdateState.progressDialog.dismiss();

        // Recording the name lets FirmwareUpdateState.deleteFirmwareFile find and remove this file
        // later.
        state.fileName = fileName;
        Log.i("DOWNLOAD_OTA", "startOta===" + fileName);
        OtaDialogController controller = OtaDialogController.Holder.INSTANCE;
        // The controller's context and views are assigned here so they are in place before
        // OtaClient receives controller.otaCallback.
        controller.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.ota_dialog_layout, null);
        TextView hexNameView = (TextView) view.findViewById(R.id.tvHexName);
        controller.statusView = (TextView) view.findViewById(R.id.tvOtaState);
        controller.titleView = (TextView) view.findViewById(R.id.tvFirmwareVersion);
        controller.percentView = (TextView) view.findViewById(R.id.tvSendPackets);
        controller.totalView = (TextView) view.findViewById(R.id.tvTotalPackets);
        controller.progressBar = (ProgressBar) view.findViewById(R.id.progressbarOta);
        controller.progressBar.setProgress(0);
        hexNameView.setText(fileName);
        controller.titleView.setText("");
        // setCancelable(false) stops the back key from closing the dialog while the update runs.
        controller.alertDialog = builder.setView(view).setTitle(R.string.ota_upgrade).setCancelable(false).create();
        controller.alertDialog.show();
        // Started only after the dialog is shown, with the downloaded file's absolute path and the
        // device address given at construction.
        new OtaClient(false).startOta(deviceAddress, file.getAbsolutePath(), 120, controller.otaCallback);
    }

    @Override
    public final void onError(String e) {
        LogUtils.d("onError " + e);
        if (FirmwareUpdateState.progressDialog != null) {
            FirmwareUpdateState.progressDialog.dismiss();
        }
        ToastUtils.showShort(e);
    }
    public final FirmwareUpdateState state;
}
