/*
 * Base activity that bundles runtime-permission requests, Bluetooth and settings redirects, a
 * reusable toast, alert and progress dialog, and a per-activity log session. requestPermissions
 * leads to onRequestPermissionsResult, which calls onPermissionsGranted or
 * onPermissionsInsufficient. The latter can send the user to the app's settings page, and
 * returning from it runs requestPermissions again. The progress dialog is paired with a delayed
 * timeout task on handler that cancels it, and onDestroy cancels both. The log session URI is
 * saved in the instance state and reopened in onCreate, so a recreated activity keeps the same
 * session.
 */
package com.realsil.sdk.support.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.logger.ILogSession;
import com.realsil.sdk.logger.LocalLogSession;
import com.realsil.sdk.logger.Logger;
import com.realsil.sdk.support.R;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    public static final boolean D = false;

    @Deprecated
    public static final int REQUEST_CODE_ANDROID_SETTINGS = 32;
    /**
     * These codes are matched in onActivityResult and onRequestPermissionsResult; the permission
     * path handles only 34.
     */
    public static final int REQUEST_CODE_ANDROID_BLUETOOTH_SETTINGS = 33;
    public static final int REQUEST_CODE_PERMISSIONS = 34;
    public static final int REQUEST_CODE_ENABLE_BT = 35;
    public static final int REQUEST_CODE_BT_SCANNER = 36;
    public static final int REQUEST_CODE_BT_SCANNER_FILTER = 37;

    /**
     * Alias of the deprecated code 32, so results from the app-details settings screen land in the
     * REQUEST_CODE_ANDROID_SETTINGS case and request permissions again.
     */
    public static final int REQUEST_CODE_ANDROID_DETAILS_SETTINGS = REQUEST_CODE_ANDROID_SETTINGS;

    public ProgressDialog progressDialog = null;

    /**
     * Created on the thread that constructs the activity, normally the main thread, so the timeout
     * task runs there and can touch the dialog.
     */
    public Handler handler = new Handler();
    /**
     * Kept in a field so that cancelProgressBar, and each reschedule, can remove this same
     * instance.
     */
    public Runnable progressTimeoutTask = new Runnable() {

        @Override
        public void run() {
            onProgressBarTimeout();
        }
    };

    public InputMethodManager inputMethodManager;
    public Toast toast;
    public AlertDialog alertDialog;

    public ILogSession logSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持唤醒
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //给inputMethodManager赋值；
        inputMethodManager = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        //实例化日志会话
        if (null != savedInstanceState) {
            // Runs only on recreation: the URI that onSaveInstanceState stored under log_uri
            // reopens the same session, while a first launch leaves logSession null until
            // startLog.
            Uri uri = savedInstanceState.getParcelable("log_uri");
            logSession = Logger.openSession(getApplicationContext(), uri);
        }
    }

    public void onStop() {
        super.onStop();
        ZLogger.v(D, "onStop()");
    }

    public void onResume() {
        super.onResume();
        ZLogger.v(D, "onResume()");

    }

    public void onPause() {
        super.onPause();
        ZLogger.v(D, "onPause()");

    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a session no key is written, and the next onCreate reads null for log_uri.
        if (null != logSession) {
            outState.putParcelable("log_uri", logSession.getSessionUri());
        }
    }

    public void onDestroy() {
        super.onDestroy();
        ZLogger.v(D, "onDestroy()");
        // Removes the pending timeout so it cannot fire against a destroyed activity, and closes
        // the dialog if it is still showing.
        cancelProgressBar();

    }

    /**
     * Hook called when every requested permission is granted, and also directly from
     * requestPermissions when none needed asking.
     */
    public void onPermissionsGranted() {
        // 权限申请通过后调用这个函数
    }

    public void onBtScannerCallback(BluetoothDevice device, SpecScanRecord scanRecord) {
        //蓝牙搜索回调函数
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                // An empty grantResults array counts as failure, so the insufficient-permission
                // dialog is shown.
                if (verifyPermissions(grantResults)) {
                    onPermissionsGranted();
                } else {
                    onPermissionsInsufficient();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Reached both for the deprecated settings code and for the app-details screen, since
            // both are 32; permissions are checked again after the user returns, whatever
            // resultCode is.
            case REQUEST_CODE_ANDROID_SETTINGS:/**设置界面回到*/
                /**
                 * 经过权限设置后重新申请权限
                 */
                requestPermissions();
                break;
            case REQUEST_CODE_ANDROID_BLUETOOTH_SETTINGS:

                break;
            case REQUEST_CODE_BT_SCANNER:
                //扫描
                if (resultCode == RESULT_OK) {
                    // Expects the scanner to return the device under "device" and raw scan-record
                    // bytes under "scanRecord"; the callback is skipped when no device is present.
                    BluetoothDevice device = data.getParcelableExtra("device");
                    byte[] scanRecord = data.getByteArrayExtra("scanRecord");
                    SpecScanRecord specScanRecord = SpecScanRecord.parseFromBytes(scanRecord);
                    if (null != device) {
                        onBtScannerCallback(device, specScanRecord);
                    }
                }
                break;
        }//end switch
        // The superclass still receives every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The positive button opens the app's details settings, whose result runs requestPermissions
     * again; the negative button finishes the activity.
     */
    public void onPermissionsInsufficient() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.rtksdk_permission_denied, ""))
                .setPositiveButton(R.string.rtksdk_permission_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                redirect2AndroidDetailsSettings();
                            }
                        })
                .setNegativeButton(R.string.rtksdk_permission_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .create().show();
    }

    /**
     * 需要权限申请列表
     */
    public ArrayList<String> getRequestPermissions() {
        // Subclasses override this to change the set; requestPermissions checks each entry on its
        // own.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permissions;
    }

    /**
     * 需要手动申请的权限列表
     */
    public void requestPermissions() {
        //get list of permissions to request
        ArrayList<String> permissions = getRequestPermissions();

        // Only permissions not yet granted are requested, so the system dialog never asks again
        // for ones already held.
        ArrayList<String> permissionsDenied = new ArrayList<>();
        for (String per : permissions) {//获取当前没有权限的列表
            if (ContextCompat.checkSelfPermission(this, per)
                    != PackageManager.PERMISSION_GRANTED) {
                //未开启权限，弹框等待用户操作.
                ZLogger.d(String.format("权限[%s]未开启", per));
                permissionsDenied.add(per);
            }
        }

        int size = permissionsDenied.size();
        // If only the two location permissions are missing, a two-element array is requested under
        // code 34; if none are missing, the request is skipped and onPermissionsGranted runs at
        // once.
        if (size > 0) {
            String[] permissionsArray = new String[size];
            for (int i = 0; i < size; i++) {
                permissionsArray[i] = permissionsDenied.get(i);
            }
            ActivityCompat.requestPermissions(this,
                    permissionsArray, REQUEST_CODE_PERMISSIONS);
        } else {
            onPermissionsGranted();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirmation dialog appears only when a subclass returns true here; the default
        // false passes Back to the superclass.
        if (isBackpressInterrupted()) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.rtk_message_exit_app);
                builder.setPositiveButton(R.string.rtk_ok, (dialog, which) -> {
                    onExitConfirmed(dialog, which);
                });
                builder.setNegativeButton(R.string.rtk_cancel, null);
                builder.create();
                builder.show();
                // Returning true consumes the key, so the activity does not finish until the user
                // confirms.
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean isBackpressInterrupted() {
        return false;
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    public void redirect2AndroidBluetoothSettings() {
        // A failure to start the settings screen is logged rather than thrown.
        try {
            startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS),
                    REQUEST_CODE_ANDROID_BLUETOOTH_SETTINGS);
        } catch (Exception e) {
            ZLogger.e(e.toString());
        }
    }

    //跳转到Android Settings
    public void redirect2AndroidDetailsSettings() {
        redirect2AndroidDetailsSettings(getPackageName());
    }

    /**
     * @param packageName 包名
     */
    public void redirect2AndroidDetailsSettings(String packageName) {
        //跳转弹窗设置界面
        try {
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: scheme selects which app's details page opens.
            intent.setData(Uri.parse("package:" + packageName));
            this.startActivityForResult(intent, REQUEST_CODE_ANDROID_DETAILS_SETTINGS);
        } catch (Exception e) {
            ZLogger.e(e.toString());
        }
    }

    /**
     * 使能蓝牙，跳转挂起，等待activity结果返回。
     */
    public void redirect2EnableBT() {
        //使能蓝牙
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The result arrives under code 35, which onActivityResult only passes on to the
        // superclass.
        startActivityForResult(enableIntent, REQUEST_CODE_ENABLE_BT);
    }

    /**
     * @return 返回true, 如果用户授予了被要求的权限;否则, 返回false.
     */
    public boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        boolean isVerified = grantResults.length >= 1;

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isVerified = false;
                break;
            }
        }
        return isVerified;
    }


    /**
     * 显示文本Toast
     */
    public void showShortToast(String str) {
        // One Toast is reused, so a new message replaces the current one instead of queuing; its
        // duration is fixed by whichever method creates it first.
        if (null == toast)
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText(str);
        toast.show();
    }

    public void showShortToast(int resId) {
        if (null == toast)
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText(resId);
        toast.show();
    }

    public void showLongToast(String str) {
        if (null == toast)
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setText(str);
        toast.show();
    }

    public void showLongToast(int resId) {
        if (null == toast)
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setText(resId);
        toast.show();
    }

    /**
     * 显示错误提示
     */
    public void showAlertMessage(String alert) {
        // The dialog is built once and reused, so repeated alerts update the message of the
        // visible dialog rather than stacking new ones.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setPositiveButton(R.string.rtk_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }

        alertDialog.setMessage(alert);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void cancelProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (null != handler) {
            handler.removeCallbacks(progressTimeoutTask);
        }
    }

    public void showProgressBar(int resId) {
        this.showProgressBar(getResources().getString(resId));
    }

    public void showProgressBar(String msg) {
        // The default timeout is 30000 ms.
        this.showProgressBar(msg, 30000);
    }

    public void showProgressBar(String str, long timeout) {
        try {
            if (progressDialog == null) {
                // Created indeterminate and not cancelable, so the user cannot dismiss it with
                // Back; only cancelProgressBar or the timeout closes it.
                progressDialog = ProgressDialog.show(this, null, str, true, false);
            } else {
                progressDialog.setMessage(str);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            if (handler != null) {
                // Removing before posting keeps a single pending timeout, so each call restarts
                // the countdown with the new timeout.
                handler.removeCallbacks(progressTimeoutTask);
                handler.postDelayed(progressTimeoutTask, timeout);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZLogger.e(e.toString());
        }
    }

    /**
     * Subclasses can override this to react to a stalled operation; the default logs and closes
     * the dialog.
     */
    public void onProgressBarTimeout() {
        ZLogger.w("Wait Progress Timeout");
        cancelProgressBar();
    }

    public void closeInputMethod() {
        // hideSoftInputFromWindow needs a window token, taken from the focused view, so nothing
        // happens when no view has focus.
        if (inputMethodManager != null && inputMethodManager.isActive() && this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /*
     * 日志管理
     * */
    public int getLoggerProfileTitle() {
        // 0 means no profile title, which makes startLog do nothing; subclasses return a string
        // resource id to enable logging.
        return 0;
    }

    public ILogSession getLogSession() {
        return logSession;
    }

    public Uri getLocalAuthorityLogger() {
        // Null turns off the local fallback in startLog.
        return null;
    }

    /**
     * 初始化log_session
     */
    public void startLog(String deviceName, String deviceAddress) {
        int profileTitle = getLoggerProfileTitle();
        // A positive value is treated as a string resource id for the session's profile name.
        if (profileTitle > 0) {
            logSession = Logger.newSession(getApplicationContext(), getString(profileTitle),
                    deviceName, deviceAddress);
            if (null == logSession) {
                // Falls back to a LocalLogSession only when Logger returns no session and a
                // subclass supplies an authority URI.
                if (null != getLocalAuthorityLogger()) {
                    logSession = LocalLogSession.newSession(getApplicationContext(), getLocalAuthorityLogger(),
                            deviceName, deviceAddress);
                }
            }
        }
    }


}
