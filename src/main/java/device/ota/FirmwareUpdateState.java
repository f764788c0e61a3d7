/*
 * Holds update state shared by the download listeners: a static progress dialog that they create
 * and dismiss, and the name of the downloaded firmware file. deleteFirmwareFile removes that file
 * from the app's external files directory.
 */
package device.ota;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.talrator.spotlight.SpotApplication;

import java.io.File;

public final class FirmwareUpdateState {
    public static ProgressDialog progressDialog;
    public String fileName;

    public final void deleteFirmwareFile() {
        if (!TextUtils.isEmpty(this.fileName)) {
            File file = new File(SpotApplication.instance.getExternalFilesDir(null), this.fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * The holder class creates the single instance when it is first accessed.
     */
    public static final class SingletonHolder {
        public static final FirmwareUpdateState instance = new FirmwareUpdateState();
    }
}
