/*
 * Shows the groups of the current mesh network as scenes and refreshes them when the mesh service
 * connects, on resume, after a device joins a group, after a scene is created, or when the adapter
 * asks. onAttach adds the fragment to the host SpotMainActivity's meshListeners;
 * onMeshServiceConnected then takes the service from the application, registers itself under the
 * "SceneFragment" key and clears waitingForMesh, so onResume refreshes only after that. init
 * registers vendorReceiver for vendor-data local broadcasts, and onDestroy unregisters it and
 * drops the callback entry only if it still points to this fragment.
 */
package com.talrator.spotlight.ui.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.caltemex.le.mesh.meshframework.BLEMeshNetwork;
import com.caltemex.le.mesh.meshframework.IBLEMeshNetworkCallback;
import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.SpotMainActivity;
import com.talrator.spotlight.ui.adapter.SceneListAdapter;
import com.talrator.spotlight.ui.dialog.CreateSceneDialogFragment;
import com.talrator.spotlight.ui.widget.OutRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import entity.GroupItem;

import device.ota.BluetoothHelper2;

public class SceneFragment extends BaseFragment implements IBLEMeshNetworkCallback, com.talrator.spotlight.ui.activity.SpotMainActivity.MeshServiceListener {

    @BindView(R.id.rv_scene)
    public OutRecyclerView rvScene;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Set in init from the host activity; onMeshServiceConnected reads lightingService from it, so
     * init must run before that callback.
     */
    public SpotApplication app;
    /**
     * Null until onMeshServiceConnected finds a service; refreshScenes and the add-scene dialog
     * both read it.
     */
    public LightingService lightingService;
    public List<BLEMeshGroup> groups;
    public SceneListAdapter sceneAdapter;
    
    // 广播接收器
    public VendorDataReceiver vendorReceiver = new VendorDataReceiver();

    public SceneFragment() {
        new HashMap<>();
    }

    @Override
    public void onDeviceAddedToGroup(BLEMeshDevice bleMeshDevice, BLEMeshGroup bleMeshGroup) {

        // Rebuilds the scene list so the group that just gained a device shows its new contents.
        refreshScenes();

    }

    @Override
    public void onDeviceRemovedFromGroup(BLEMeshDevice bleMeshDevice, BLEMeshGroup bleMeshGroup) {
        ToastUtils.showShort("onDeviceRemovedFromGroup");
    }

    @Override
    public void onNetworkOpened(int i) {

    }

    @Override
    public void onNetworkClosed() {

    }

    @Override
    public void onGroupDeleted(BLEMeshGroup bleMeshGroup) {
        ToastUtils.showShort("onGroupDeleted");
    }

    @Override
    public void onMeshServiceConnected() {
        // If the application has no service yet, waitingForMesh stays true and onResume keeps
        // skipping refreshes until a later connect callback finds one.
        lightingService = app.lightingService;
        if (lightingService != null) {
            lightingService.callbacks.put("SceneFragment", this);
            refreshScenes();
            waitingForMesh = false;
        }
    }

    @Override
    public void onMeshServiceDisconnected() {

    }

    /**
     * Starts true and becomes false only in onMeshServiceConnected once a service is found.
     */
    public boolean waitingForMesh = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!waitingForMesh) {
            refreshScenes();
        }
    }

    /**
     * Returns silently when Bluetooth is off or no service is set; an empty group list builds no
     * adapter, but is applied to an existing one.
     */
    public final void refreshScenes() {

        if (!BluetoothHelper2.isEnabled()) {
            return;
        }

        if (lightingService == null) return;

        BLEMeshNetwork network = lightingService.meshManager.getCurrentNetwork();
        if (network == null) {
            groups = new ArrayList<>();
        } else {
            groups = network.getAllGroups();
        }
        // Example: zero groups on the first call leave sceneAdapter null, so a later call that
        // finds three groups builds it then.
        if (groups.size() > 0 || sceneAdapter != null) {


            // The adapter is built only the first time groups are found; after that its groups
            // are replaced and it is attached to the current list view.
            if (sceneAdapter == null) {
                sceneAdapter = new SceneListAdapter(lightingService);
                sceneAdapter.setGroups(groups);
                // Copies app.lightingService, the same reference onMeshServiceConnected stored in
                // the field passed to the constructor.
                sceneAdapter.lightingService = app.lightingService;
                sceneAdapter.activity = getActivity();
                // The callback lets the adapter ask this fragment to run refreshScenes again.
                sceneAdapter.callback = new SceneFragmentCallback(this);
                rvScene.setAdapter(sceneAdapter);
            } else {
                sceneAdapter.setGroups(groups);
                // Reattaches when rvScene holds another adapter or none, such as a list view bound
                // again after the adapter was built.
                if (rvScene.getAdapter() != sceneAdapter) {
                    rvScene.setAdapter(sceneAdapter);
                }
            }

        }
    }

    /**
     * Static holder that forwards refreshScenes to the given fragment; refreshScenes hands one to
     * SceneListAdapter as its SceneCallback.
     */
    public static final class SceneFragmentCallback implements SceneListAdapter.SceneCallback {
        public final SceneFragment fragment;

        public SceneFragmentCallback(SceneFragment fragment) {
            this.fragment = fragment;
        }

        public void refreshScenes() {
            fragment.refreshScenes();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    public void init(View view) {
        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent.action.vendor_data_received");
        // Registered with the activity's LocalBroadcastManager, so only in-process broadcasts with
        // this action reach VendorDataReceiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(vendorReceiver, filter);

        app = (SpotApplication) getActivity().getApplication();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvScene.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        com.talrator.spotlight.ui.activity.SpotMainActivity mainActivity = (SpotMainActivity) getActivity();
        // The contains check keeps a repeated attach from adding this fragment twice, which would
        // deliver each mesh event twice; the cast requires a SpotMainActivity host.
        if (!mainActivity.meshListeners.contains(this)) {
            mainActivity.meshListeners.add(this);
        }
    }

    @OnClick(R.id.fab_add_scene)
    public void onClick(View view) {

        CreateSceneDialogFragment fragment = new CreateSceneDialogFragment();
        // The dialog gets the current service, which is still null before the mesh service has
        // connected.
        fragment.lightingService = lightingService;
        fragment.sceneCreatedListener = new CreateSceneDialogFragment.SceneCreatedListener() {
            @Override
            public void onSceneCreated(GroupItem groupItem) {
                refreshScenes();
            }
        };
        fragment.show(getFragmentManager(), "");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消注册广播接收器
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(vendorReceiver);
        // Removes the entry only if it still maps to this instance, so a newer SceneFragment that
        // replaced it stays registered.
        if (lightingService != null && lightingService.callbacks.get("SceneFragment") == this) {
            lightingService.callbacks.remove("SceneFragment");
        }
    }
}
