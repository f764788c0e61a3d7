/*
 * Shows a confirmation dialog whose title comes from message and whose two buttons report onDelete
 * or onCancel to a DeleteListener before closing. The view binding routes both buttons to onClick
 * through debouncing listeners. onStart then gives the window a transparent background, no dimming
 * and a width of 70% of the screen.
 */
package com.talrator.spotlight.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;

import java.util.Objects;

/**
 * Confirmation dialog for removing a device. The caller sets deleteListener and message before
 * showing it.
 */
public class DeleteDeviceDialogFragment extends DialogFragment {

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_sure)
    public TextView tvSure;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    public DeleteListener deleteListener;

    public String message;

    /**
     * Both buttons notify deleteListener first and then dismiss, so deleteListener must be set before either
     * button can be tapped.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onClick(View view) {
        // Ids other than the two buttons match no case, so nothing happens for them.
        switch (view.getId()) {
            case R.id.tv_cancel:
                deleteListener.onCancel();
                dismiss();
                break;
            case R.id.tv_sure:
                deleteListener.onDelete();
                dismiss();
                break;
        }

    }

    /**
     * Only onDelete has to be implemented, because onCancel defaults to doing nothing, so a single
     * lambda can serve as the listener.
     */
    public interface DeleteListener {
        void onDelete();

        default void onCancel() {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_device, container, false);
        ButterKnife.bind(this, view);

        // Throws ClassCastException if the application is not a SpotApplication, or
        // NullPointerException if it is null; the returned value is not kept.
        Objects.requireNonNull((SpotApplication) getActivity().getApplication());

        // message is read only here, so changing it after the view is created leaves the title
        // unchanged.
        tvTitle.setText(message);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置宽
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        //设置背景昏暗度
        window.setDimAmount(0);
        // Width and dim changes take effect only when the attributes are written back here; for
        // example, a 1080-pixel-wide screen gives a 756-pixel dialog, and a dim amount of 0 leaves
        // the screen behind fully bright.
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
