package device.ota;

import android.app.ProgressDialog;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class FirmwareUpdateState {
    public static ProgressDialog progressDialog;
    public String fileName;

    public final void deleteFirmwareFile() {
        if (!TextUtils.isEmpty(this.fileName)) {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + this.fileName + ".bin");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static final class SingletonHolder {
        public static final FirmwareUpdateState instance = new FirmwareUpdateState();
    }
}
