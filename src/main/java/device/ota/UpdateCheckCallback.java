/*
 * Handles the server reply to a firmware version check. When the outer code and the detail
 * status_code are both 200 and the detail says an update is needed, it checks that the reported
 * filename resolves inside the app's external files directory. It then downloads the file there
 * and passes the result to OtaDownloadListener for the device address. Other replies, null bodies
 * and network failures end in a toast, except a null response, which is ignored silently.
 */
package device.ota;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.bean.VersionBean;

import java.io.File;
import java.io.IOException;

import api.FileDownloader;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateCheckCallback implements Callback<VersionBean> {
    public final String deviceAddress;
    public final Context context;

    public UpdateCheckCallback(Context context, String deviceAddress) {
        this.context = context;
        this.deviceAddress = deviceAddress;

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
            if (versionBean.getDetail().isNeed_update()) {
                Log.i("DOWNLOAD_OTA", versionBean.getDetail().getFilename());
                String filename = versionBean.getDetail().getFilename();
                // Names such as "../x" that resolve outside the files directory stop the download
                // here, so the file is only written inside that directory.
                if (!isWithinFilesDir(filename)) {
                    ToastUtils.showShort("request error");
                    return;
                }
                FileDownloader.download(
                        System.getProperty("spotlight.file.host", "https://file.vendor.example:8800") + "/file/" + filename,
                        new File(context.getExternalFilesDir(null), filename).getAbsolutePath(),
                        new OtaDownloadListener(state, context, filename, deviceAddress));
            } else {
                ToastUtils.showShort(versionBean.getDetail().getMsg());
            }
        } else {
            ToastUtils.showShort(versionBean.getDetail().getMsg());
        }
    }

    private boolean isWithinFilesDir(String filename) {
        File base = context.getExternalFilesDir(null);
        if (base == null || filename == null || filename.isEmpty()) {
            return false;
        }
        try {
            // The trailing separator makes the prefix test match whole directory names, so a
            // sibling directory whose name merely starts with the base name fails. Canonical paths
            // resolve ".." parts; for example, base /a/files with the name ../b gives /a/b, which
            // is rejected.
            String basePath = base.getCanonicalPath() + File.separator;
            String targetPath = new File(base, filename).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    public final FirmwareUpdateState state = FirmwareUpdateState.SingletonHolder.instance;
}
