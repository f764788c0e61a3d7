/*
 * Asks for a scene name and creates the scene either as a mesh group in the current network (mode
 * 0) or as a GroupItem row in the local database (any other mode), then tells
 * sceneCreatedListener. Callers set sceneCreatedListener and mode before showing the dialog, and
 * lightingService too when mode is 0, since only that path reads it. The dialog stays open on an
 * empty or duplicate name and closes only after a successful create.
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
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;

import java.util.List;

import entity.GroupItem;

public class CreateSceneDialogFragment extends DialogFragment {
    @BindView(R.id.et_scene_name)
    public EditText etSceneName;
    @BindView(R.id.tv_sure)
    public TextView tvSure;
    public LightingService lightingService;
    public SceneCreatedListener sceneCreatedListener;
    /**
     * 0 creates a mesh group, and any other value inserts a database row.
     */
    public int mode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_add_scene, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @OnClick({R.id.tv_sure})
    public void onClick(View view) {
        String sceneName = etSceneName.getText().toString();
        // An empty name shows a hint and keeps the dialog open. Whitespace-only text passes this
        // check.
        if (TextUtils.isEmpty(sceneName)) {
            ToastUtils.showShort(getResources().getString(R.string.hint_input_scene_name));
            return;
        }

        if (mode == 0 ) {
            boolean value = false;
            List<BLEMeshGroup> allGroups = lightingService.meshManager.getCurrentNetwork().getAllGroups();
            // An exact, case-sensitive comparison against every group's name, so "Home" and "home"
            // count as different.
            for (BLEMeshGroup g : allGroups) {
                if (g.getName().equals(sceneName)) {
                    value = true;
                }
            }

            if (!value) {
                lightingService.meshManager.getCurrentNetwork().createGroup(sceneName);
                // The listener receives null in mode 0 and the new GroupItem otherwise, so
                // implementations must handle both.
                sceneCreatedListener.onSceneCreated(null);
            } else {
                ToastUtils.showShort(getResources().getString(R.string.scene_name_exist));
                return;
            }
        } else {
            GroupItem group = new GroupItem();
            group.groupName = sceneName;
            // The database path has no duplicate-name check. The row is inserted before the
            // listener runs.
            SpotApplication.instance.daoSession.groupDao.insert(group);
            sceneCreatedListener.onSceneCreated(group);
        }

        // The success toast and dismiss run only after one of the two creates, because both error
        // paths return earlier.
        ToastUtils.showShort(getResources().getString(R.string.create_success));
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 70% of the screen width, so 1080 pixels give 756. The height and dim keep their
        // defaults.
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        window.setAttributes(attributes);
    }

    public interface SceneCreatedListener {
        void onSceneCreated(GroupItem groupItem);
    }
}
