/*
 * A dialog that lists lights in a ListView so the user can add them, and it picks one of two
 * adapters by lightType. The caller fills the public fields before the dialog is shown.
 * onCreateView inflates and binds the list, onViewCreated builds and attaches the adapter from
 * those fields, and onStart sizes the window.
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
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.ui.adapter.AddLightItemAdapter;
import com.talrator.spotlight.ui.adapter.MTAddLightItemAdapter;

import java.util.List;

public class AddLightDialogFragment extends DialogFragment {
    @BindView(R.id.lv_light)
    public ListView lvLight;
    /**
     * 0 selects the mesh-device adapter. Any other value selects the stored-light adapter, which
     * is filled with every row of the light table.
     */
    public int lightType;
    public String groupName;
    /**
     * Must be non-null when lightType is 0, because onViewCreated calls isEmpty on it.
     */
    public List<BLEMeshDevice> devices;
    public BLEMeshGroup meshGroup;
    public AddLightItemAdapter.DeviceAddedListener itemListener;
    public MTAddLightItemAdapter.AddLightCallback mtItemListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_add_light, container, false);
        ButterKnife.bind(this, inflate);
       return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 70% of the screen width, truncated, so a 1080-pixel-wide screen gives 756.
        // Height is a fixed 500 pixels whatever the screen size.
        attributes.width  = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        attributes.height = 500;
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        window.setDimAmount(0f);
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (lightType == 0) {
            AddLightItemAdapter itemAdapter = new AddLightItemAdapter();

            // With an empty list the adapter keeps its own initial devices and group. The listener
            // is attached either way.
            if(!devices.isEmpty()) {
                itemAdapter.devices = devices;
                itemAdapter.group = meshGroup;
            }
            itemAdapter.listener = itemListener;

            lvLight.setAdapter(itemAdapter);
        } else {
            MTAddLightItemAdapter mtAddLightItemAdapter = new MTAddLightItemAdapter();

            mtAddLightItemAdapter.groupName = groupName;
            // The list is loaded once, when the view is created, and is not refreshed while the
            // dialog is open.
            mtAddLightItemAdapter.items = SpotApplication.instance.daoSession.lightDao.loadAll();
            mtAddLightItemAdapter.callback = mtItemListener;

            lvLight.setAdapter(mtAddLightItemAdapter);
        }
    }
}
