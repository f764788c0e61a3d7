/*
 * Drives the app self-update download on screen. onStart creates a horizontal progress dialog with
 * a maximum of 100 and stores it in the static FirmwareUpdateState.progressDialog, and onProgress
 * moves that bar. onFinish closes the dialog, sets the downloaded package file's permissions and
 * hands the file to the system installer through an ACTION_VIEW intent. onError closes the dialog
 * if one exists and toasts the message. onProgress and onFinish use the shared dialog without a
 * null check, so they expect onStart to have run first.
 */
package device.ota;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talrator.spotlight.R;

import java.io.File;
import java.io.IOException;

import download.DownloadListener;

public final class ApkInstallListener implements DownloadListener {
    public final Context context;

    public ApkInstallListener(FirmwareUpdateState state, Context context) {
        this.state = state;
        this.context = context;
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
        ToastUtils.showShort(context.getResources().getString(R.string.download_finish));
        FirmwareUpdateState.progressDialog.dismiss();

        // Mode 644 gives the owner read and write access and everyone else read-only access. A
        // failed or interrupted chmod is only logged, and the install intent is still sent.
        String[] command = {"chmod", "644", file.toString()};
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            int exitCode = builder.start().waitFor();
            if (exitCode != 0) {
                LogUtils.e("chmod failed with exit code " + exitCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared, so code further up the thread can
            // still see the interruption.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when startActivity is called from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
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
