/*
 * Shows a message that counts down from 20 seconds and sets its one button's state at each tick
 * and at the end; clicking the button cancels the dialog. onStart draws the first text and starts
 * a VerifyCountDownTimer, which rewrites the text and the button state each second. onStop cancels
 * that timer. setMessage must be called before the dialog starts for any text to show.
 */
package com.realsil.sdk.support.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;

import java.util.Locale;

public class TimeoutDialog extends AlertDialog {
    public String messageFormat;
    public String finishText;

    public VerifyCountDownTimer countDownTimer = null;

    public TextView messageView;
    public Button positiveButton;

    public TimeoutDialog(Context context) {
        super(context);
    }

    public TimeoutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public TimeoutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        new Handler();
        final View mDialogView = inflater.inflate(R.layout.rtk_timeout_dialog, null);

        messageView = (TextView) mDialogView.findViewById(R.id.message);
        positiveButton = (Button) mDialogView.findViewById(R.id.button_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // setView must come before super.onCreate, which builds the dialog content from the view
        // set here.
        setView(mDialogView);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // An empty or null format clears the text instead of formatting it; otherwise the initial
        // text shows the full 20 seconds.
        if (!TextUtils.isEmpty(messageFormat)) {
            messageView.setText(String.format(messageFormat, 20));
        } else {
            messageView.setText(null);
        }

        // Drops any timer left from an earlier start so that two timers never update the same
        // views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new VerifyCountDownTimer(20000L, 1000L);
        countDownTimer.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping here keeps tick and finish callbacks from updating a dialog that is no longer
        // shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            try {
                messageView.setText(finishText);
                positiveButton.setEnabled(true);
            } catch (Exception e) {
                ZLogger.e(e.toString());
            }
        }

        @Override
        public void onTick(long l) {
            try {
                messageView.setText(String.format(Locale.US,
                        messageFormat, l / 1000));
                positiveButton.setEnabled(false);
            } catch (Exception e) {
                ZLogger.e(e.toString());
            }
        }
    }

    /**
     * messageFormat needs one integer placeholder such as %d, which receives the seconds left.
     */
    public void setMessage(String messageFormat, String finishText) {
        this.messageFormat = messageFormat;
        this.finishText = finishText;
    }
}
