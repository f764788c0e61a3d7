/*
 * Edits a name for a mesh group, a mesh device or a color, then applies it and reports it to
 * RenameListener. onCreateView prefills the text box from device, group, colorName and initialText
 * in that order, so a later non-empty source overwrites an earlier one; colorName also changes the
 * title. On confirm, an unchanged color name just closes the dialog and an empty entry shows a
 * toast and keeps the dialog open. Otherwise the new name goes to group and device when they are
 * set, and then to listener.
 */
package com.talrator.spotlight.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.talrator.spotlight.R;

public class RenameDialogFragment extends DialogFragment {

    @BindView(R.id.et_rename)
    public EditText etReName;
    @BindView(R.id.tv_sure)
    public TextView tvSure;
    @BindView(R.id.tv_create_scene)
    public TextView tvTitle;
    /**
     * Must be set whenever confirm can reach the rename path, because onClick calls it there
     * unconditionally.
     */
    public RenameListener listener;
    public BLEMeshGroup group;
    public BLEMeshDevice device;

    public RenameDialogFragment() {
    }

    @OnClick({R.id.tv_sure})
    public void onClick(View view) {
        String reName = etReName.getText().toString();
        // This check comes first, so with colorName "Red" and the text "Red" the dialog closes
        // without renaming or calling listener; a null colorName never matches.
        if (reName.equals(colorName)) {
            dismiss();
            return;
        }
        // Only empty text is rejected; text made of whitespace passes.
        if (TextUtils.isEmpty(reName)) {
            ToastUtils.showShort(getResources().getString(R.string.input_group_name));
            return;
        }
        // When both group and device are set, both are renamed.
        if (group != null) {
            group.rename(reName);
        }
        if (device != null) {
            device.rename(reName);
        }
        listener.onRenamed(reName);
        dismiss();
    }

    public interface RenameListener {
        void onRenamed(String reName);
    }

    /**
     * A non-empty value switches the title to the color-name text and is the value that an
     * unchanged entry is compared against in onClick.
     */
    public String colorName;

    /**
     * Wins over every other prefill because it is applied last.
     */
    public String initialText;

    @Nullable
    @Override
    // 创建对话框
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rename, container, false);
        ButterKnife.bind(this, view);
        if (device != null) {
            etReName.setText(device.getName());
            // Places the cursor at the end of the prefilled name.
            etReName.setSelection(device.getName().length());
        }
        if (group != null) {
            etReName.setText(group.getName());
            etReName.setSelection(group.getName().length());
        }
        if (!TextUtils.isEmpty(colorName)) {
            tvTitle.setText(getActivity().getResources().getString(R.string.set_color_name));
            etReName.setText(colorName);
            etReName.setSelection(colorName.length());
        }

        if (!TextUtils.isEmpty(initialText)) {
            etReName.setText(initialText);
            etReName.setSelection(initialText.length());
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置宽
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        // Unlike the delete and search dialogs, the dim amount is left at the window default.
        window.setAttributes(layoutParams);
    }
}
