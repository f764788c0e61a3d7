/*
 * Base fragment giving subclasses a progress dialog with a timeout, toast display through one
 * reused Toast, and a way to hide the soft keyboard. showProgressBar creates or reuses the dialog
 * and posts timeoutRunnable on handler; if that runs, onProgressBarTimeout logs and calls
 * cancelProgressBar, which closes the dialog and drops any pending timeout. onDestroyView calls
 * cancelProgressBar so neither outlives the view. inputMethod is not assigned here, so
 * closeInputMethod does nothing until a subclass sets it.
 */
package com.realsil.sdk.support.base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.realsil.sdk.core.logger.ZLogger;

public class BaseFragment extends Fragment {
    public static final int REQUEST_CODE_ENABLE_BT = 0x22;
    public static final int REQUEST_CODE_BT_SCANNER = 0x23;
    public static final int REQUEST_CODE_ANDROID_SETTINGS = 0x20;
    public static final int REQUEST_CODE_PERMISSIONS = 0x21;


    public InputMethodManager inputMethod;

    public ProgressDialog progressDialog = null;
    public View rootView;
    public Toast toast;
    /**
     * Created with the fragment, so timeouts run on the looper of the thread that constructed it.
     */
    public Handler handler = new Handler();

    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onProgressBarTimeout();
        }
    };

    public void cancelProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        // Removing the callback keeps a timeout posted earlier from firing after the dialog was
        // closed by hand.
        handler.removeCallbacks(timeoutRunnable);
    }

    public void closeInputMethod() {
        View localView = getActivity().getCurrentFocus();

        if ((localView != null) && (inputMethod != null) && (inputMethod.isActive())) {
            inputMethod.hideSoftInputFromWindow(localView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelProgressBar();
    }

    public void onProgressBarTimeout() {
        ZLogger.w("Wait Progress Timeout");
        cancelProgressBar();
    }

    public void showLongToast(int resID) {
        // One Toast is shared by all six toast methods, and its duration is fixed when it is first
        // made, so showShortToast after showLongToast still shows for the long duration.
        if (null == toast) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        }
        toast.setText(resID);
        toast.show();
    }

    public void showLongToast(String text) {
        if (null == toast) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        }
        toast.setText(text);
        toast.show();
    }

    public void showProgressBar(int msgID) {
        showProgressBar(getResources().getString(msgID));
    }

    public void showProgressBar(String msg) {
        // The default timeout is 30000 ms, that is 30 seconds.
        showProgressBar(msg, 30000L);
    }

    public void showProgressBar(String msg, long timeout) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null, msg, true, false);
        } else {
            progressDialog.setMessage(msg);
        }
        // Shows the dialog again when it was cancelled earlier but kept in the field for reuse.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Report a timeout if the dialog is still waiting after the given period.
        handler.removeCallbacks(timeoutRunnable);
        // Since the earlier post was just removed, calling again restarts the full period instead
        // of leaving two timeouts pending.
        handler.postDelayed(timeoutRunnable, timeout);
    }

    public void showShortToast(int resID) {
        if (null == toast) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(resID);
        toast.show();
    }

    public void showShortToast(String text) {
        if (null == toast) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.show();
    }

    public void showToast(int resID) {
        if (null == toast) {
            toast = Toast.makeText(getActivity(), resID, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resID);
        }
        toast.show();
    }

    public void showToast(String text) {
        if (null == toast) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
