/*
 * Handles the server reply to an app version check. When both codes are 200, it compares the
 * reported apk_version with the installed versionCode and, if the server's value is higher, asks
 * the user whether to update. Confirming downloads the package into the external files directory
 * and passes it to ApkInstallListener, which launches the installer; cancelling does nothing.
 * Otherwise it toasts that the app is current, or shows an error for failed or null replies.
 */
package device.ota;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.bean.VersionBean;
import com.talrator.spotlight.R;

import api.FileDownloader;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VersionCheckCallback implements Callback<VersionBean> {
    public final boolean showLatestToast;
    public final Context context;

    public VersionCheckCallback(Context context) {
        this.context = context;
        // This constructor fixes showLatestToast to true, so the "already newest" toast is shown
        // whenever no update is found.
        this.showLatestToast = true;
    }

    @Override
    public final void onFailure(Call<VersionBean> call, Throwable t) {
        ToastUtils.showShort("version request fail");
    }

    @Override
    public final void onResponse(Call<VersionBean> call, Response<VersionBean> response) {
        if (response == null) return;

        VersionBean versionBean = response.body();
        if (versionBean == null || versionBean.getDetail() == null) {
            ToastUtils.showShort("request data is null");
            return;
        }

        if (versionBean.getCode() == 200 && versionBean.getDetail().getStatus_code() == 200) {
            String apkVersion = versionBean.getDetail().getApk_version();

            // Stays 0 if the package lookup fails, so any positive server version then counts as
            // newer.
            int versionCode = 0;
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // apk_version must be a plain integer string: "12" against an installed 11 opens the
            // dialog, while text that is not numeric makes parseInt throw NumberFormatException.
            if (Integer.parseInt(apkVersion) > versionCode) {
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
                // The title shows the version as "1.0." followed by apk_version, for example
                // 1.0.12.
                normalDialog.setTitle(context.getResources().getString(R.string.fine_new_vension) + "1.0." + apkVersion);
                normalDialog.setMessage(context.getResources().getString(R.string.is_update_to_newst));
                normalDialog.setPositiveButton(context.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The listener is an anonymous inner class, so it reads the shared state
                        // and context through the outer instance.
                        FirmwareUpdateState state = VersionCheckCallback.this.state;
                        Context context = VersionCheckCallback.this.context;
                        // Uses the same host property as the firmware download, with the fixed
                        // path /update/LampControl.apk appended, and saves the file under that
                        // name in the files directory.
                        FileDownloader.download(System.getProperty("spotlight.file.host", "https://file.vendor.example:8800") + "/update/LampControl.apk",
                                new java.io.File(context.getExternalFilesDir(null), "LampControl.apk").getAbsolutePath(),
                                new ApkInstallListener(state, context));

                    }
                });
                normalDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new NoOpClickListener());
                normalDialog.show();
            } else {
                if (showLatestToast) {
                    ToastUtils.showShort(context.getResources().getString(R.string.current_is_newst));
                }
            }

        } else {
            ToastUtils.showShort("request error");
        }
    }

    public final FirmwareUpdateState state = FirmwareUpdateState.SingletonHolder.instance;
}
