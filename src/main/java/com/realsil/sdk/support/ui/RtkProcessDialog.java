package com.realsil.sdk.support.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.realsil.sdk.support.R;

/**
 * Alert dialog with a progress bar, percentage text and a message. Values set before onCreate are
 * kept in fields and applied once the views exist.
 */
public class RtkProcessDialog extends AlertDialog {
	public ProgressBar mProgress;
	public TextView    mProgressNumber;
	public TextView    mMessageView;

	public Handler mHandler;
	public Handler mDelayHandler;

	public boolean mIsShowing;

	public int            mMax;
	public int            mProgressVal;
	public CharSequence   mMessage;
	private boolean       mIndeterminate;

	public RtkProcessDialog(Context context) {
		super(context);
	}

	public RtkProcessDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public RtkProcessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private void cancelDialog(){
		this.cancel();
	}

	/**
	 * Sets whether this dialog is indeterminate.
	 * @param indeterminate true if the dialog is indeterminate.
	 */
	public void setIndeterminate(boolean indeterminate) {
		if (mProgress != null) {
			mProgress.setIndeterminate(indeterminate);
		} else {
			mIndeterminate = indeterminate;
		}
	}

	/**
	 * Set the current progress.
	 * @param value the current progress.
	 */
	public void setProgress(int value) {
		// Before onCreate the value is only stored in mProgressVal.
		if (mProgress != null) {
			mProgress.setProgress(value);
			scheduleProgressUpdate();
		} else {
			mProgressVal = value;
		}
	}

	public final void scheduleProgressUpdate() {
		// At most one update message is queued at a time, so repeated calls merge into one
		// refresh.
		if (mHandler != null && !mHandler.hasMessages(0)) {
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Sets the maximum allowed progress value.
	 * @param max the maximum value.
	 */
	public void setMax(int max) {
		// Before onCreate inflates the views, max is kept in mMax. onCreate applies it only if it
		// is positive.
		if (mProgress != null) {
			mProgress.setMax(max);
			scheduleProgressUpdate();
		} else {
			mMax = max;
		}
	}
	/**
	 * Change the message text. Before the dialog's views are created,
	 * the text is saved and shown once they exist.
	 */
	@Override
	public void setMessage(CharSequence message) {
		if (mProgress != null) {
			mMessageView.setText(message);
		} else {
			mMessage = message;
		}
	}

	/**
	 * Shows the message and cancels the dialog after the given delay in milliseconds.
	 */
	public void setMessage(CharSequence message, long delay) {
		setMessage(message);
		// Created here as well, since this method can run before onCreate.
		if(mDelayHandler == null){
			mDelayHandler = new Handler();
		}
		// Each call schedules its own cancel, and earlier ones stay pending.
		mDelayHandler.postDelayed(this::cancelDialog,delay);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		LayoutInflater inflater = LayoutInflater.from(getContext());

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int progress = mProgress.getProgress();
				// Shows the raw progress value followed by %. %2d pads single digits, so 7 becomes
				// " 7%".
				mProgressNumber.setText(String.format("%2d%%", progress));
			}
		};
		mDelayHandler = new Handler();

		View view = inflater.inflate(R.layout.rtk_horizontal_progress_dialog, null);
		mProgress = view.findViewById(R.id.progress);
		mMessageView = view.findViewById(R.id.message);
		mProgressNumber = view.findViewById(R.id.progress_number);
		// setView must come before super.onCreate so that AlertDialog installs this view when it
		// builds its layout.
		setView(view);

		// Replays values saved before the views existed. Zero, negative or null values are not
		// replayed.
		if (mMax > 0) {
			setMax(mMax);
		}
		if (mProgressVal > 0) {
			setProgress(mProgressVal);
		}
		if (mMessage != null) {
			setMessage(mMessage);
		}
		if (mIndeterminate) {
			setIndeterminate(true);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// mIsShowing is true only between onStart and onStop.
		mIsShowing = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		mIsShowing = false;
	}

}
