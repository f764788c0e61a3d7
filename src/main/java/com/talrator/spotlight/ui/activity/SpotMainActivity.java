/*
 * Main screen that shows the light and scene pages in a ViewPager alongside a RadioGroup, and
 * starts the lighting service and the BLE mesh. initViews builds the pages and binds
 * LightingService. When the binding arrives, MeshServiceConnection stores the service in
 * SpotApplication and creates a BLEMeshManager with this activity as its connection callback.
 * onMeshServiceConnected then wires the service and the application together, opens the first
 * saved network or creates "DEFAULT", and notifies meshListeners. onNetworkOpened starts the light
 * fragment's proxy connection. onDestroy closes the current network, unbinds, and clears the mesh
 * state held by the application.
 */
package com.talrator.spotlight.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshApplication;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.caltemex.le.mesh.meshframework.BLEMeshManager;
import com.caltemex.le.mesh.meshframework.BLEMeshNetwork;
import com.caltemex.le.mesh.meshframework.IBLEMeshNetworkCallback;
import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.adapter.MainViewPagerAdapter;
import com.talrator.spotlight.ui.dialog.UserAgreementDialogFragment;
import com.talrator.spotlight.ui.fragment.LightFragment;
import com.talrator.spotlight.ui.fragment.SceneFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.PageChangeListener;
import callback.CheckedChangeListener;

@SuppressWarnings("all")
public class SpotMainActivity extends BaseActivity implements BLEMeshManager.IMeshServiceConnectionCallback, IBLEMeshNetworkCallback {
    @BindView(R.id.rg_main)
    public RadioGroup rgMain;
    @BindView(R.id.vp_main)
    public ViewPager vpMain;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.title)
    public ConstraintLayout cnTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    public LightFragment lightFragment;
    public SceneFragment sceneFragment;
    public LightingService lightingService = null;
    /**
     * A copy-on-write list, so each dispatch loop works on a snapshot and a listener added or
     * removed during a callback does not disturb the loop.
     */
    public CopyOnWriteArrayList<MeshServiceListener> meshListeners = new CopyOnWriteArrayList<>();
    /**
     * The same instance must be passed to bindService and unbindService.
     */
    public MeshServiceConnection serviceConnection = new MeshServiceConnection();
    /**
     * Stays null until onMeshServiceConnected reads the names, and stays null if the manager
     * returns none.
     */
    public List<String> networkNames;
    public SpotApplication app;

    @Override
    public int getLayoutId() {
        return R.layout.spot_activity_main;
    }

    @Override
    public void initViews() {
        // "first_login" defaults to true, so the agreement dialog appears on every launch until
        // that preference is stored as false.
        if (SPUtils.getInstance().getBoolean("first_login", true)) {
            new UserAgreementDialogFragment().show(getSupportFragmentManager(), "");
        }
        ivBack.setVisibility(View.VISIBLE);
        List<Fragment> fragments = new ArrayList<>();
        sceneFragment = new SceneFragment();
        lightFragment = new LightFragment();
        // The list order sets the page indices: the light page is index 0 and the scene page is
        // index 1.
        fragments.add(lightFragment);
        fragments.add(sceneFragment);
        MainViewPagerAdapter viewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.setData(fragments);
        vpMain.setAdapter(viewPagerAdapter);
        vpMain.setOnPageChangeListener(new PageChangeListener(this));
        rgMain.setOnCheckedChangeListener(new CheckedChangeListener(this));
        // The light button is checked at start so the radio selection matches page 0.
        rgMain.check(R.id.rbtn_light);
        // app has to be set before bindService, because onServiceConnected calls
        // app.setLightingService.
        app = (SpotApplication) getApplication();
        Intent serviceIntent = new Intent(this, LightingService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; the binder arrives
        // later in MeshServiceConnection.onServiceConnected.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        // If the service never connected there is no network to close, so only the binding is
        // released.
        if (lightingService == null) {
            unbindService(serviceConnection);
            super.onDestroy();
            return;
        }
        if (lightingService.meshManager != null) {
            if (lightingService.meshManager.getCurrentNetwork() != null) {

                // The open network is closed before unbinding, while the service and its manager
                // are still reachable.
                lightingService.meshManager.getCurrentNetwork().close();
            }
        }
        unbindService(serviceConnection);
        app = (SpotApplication) getApplication();
        // The application's manager and brightness levels are reset so a later launch does not
        // reuse this session's mesh state.
        app.setMyMeshManager(null);
        app.setBrightnessLevels(new SparseIntArray());
        super.onDestroy();
    }

    @Override
    public void onMeshServiceConnected() {
        Log.i("MainActivity", "MAIN onMeshServiceConnected");
        Log.i("MainActivity", "Main openPrevNetwork");

        if (app != null) {
            // The service gets the application, and the application uses the service as its mesh
            // network callback, so network events go through the service.
            lightingService.setMainApplication(app);
            app.setMeshNetworkCallback(lightingService);
            lightingService.setMeshManager(app.getMeshManager());
            app.setMyMeshManager(lightingService.meshManager);
        } else {
            Log.e("MainActivity", "mApp is null");
        }
        if (lightingService.getMeshManager() != null) {
            Log.i("MainActivity", "getMesh() is !null");
            // A null list means the manager could not supply names, and the user gets the "service
            // disconnected" toast.
            networkNames = lightingService.getMeshManager().getAllNetworkNames();
            if (networkNames == null) {
                Toast.makeText(SpotMainActivity.this, R.string.service_disconnect, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.d("MainActivity", "mesh is null");
        }

        // With saved networks, the first name is opened; for example ["Home", "Office"] opens
        // "Home". With none, a network named "DEFAULT" is created.
        if (networkNames != null && networkNames.size() >0) {
            final BLEMeshManager meshManager = lightingService.getMeshManager();
            final BLEMeshNetwork network = meshManager.openNetwork(networkNames.get(0), app.getMeshNetworkCallback());
            if (network != null) {
                BLEMeshApplication application = network.getApplication();
                app.setMeshApplication(application);
            }
        } else {
            final BLEMeshNetwork network = app.getMeshManager().createNetwork("DEFAULT");
            if (network == null) {
                ToastUtils.showShort("Create mesh network failed");
            }else {
                final BLEMeshNetwork currentNetwork = lightingService.getMeshManager().getCurrentNetwork();
                // The new network is opened here only when the manager reports no current network.
                if (currentNetwork == null) {
                    network.open(app.getMeshNetworkCallback());
                }
                // The new network's mesh application is stored in SpotApplication whether or not
                // it was opened here.
                BLEMeshApplication application = network.getApplication();
                app.setMeshApplication(application);
            }
        }
        // Listeners are notified only after the network has been opened or created, so they can
        // read it.
        for (final MeshServiceListener listener : meshListeners) {
            listener.onMeshServiceConnected();
        }
    }

    @Override
    public void onNetworkClosed() {
    }

    @Override
    public void onNetworkOpened(final int errorCode) {
        Log.i("MainActivity", "Main onNetworkOpened");
        // The network may open inside onMeshServiceConnected, before the fragments have read its
        // lamps there, so the proxy connection starts after that.
        vpMain.post(() -> lightFragment.connectProxy());
    }

    @Override
    public void onMeshServiceDisconnected() {
        // When the mesh service goes away, the activity tells every listener and then closes
        // itself.
        Toast.makeText(SpotMainActivity.this, R.string.service_disconnect, Toast.LENGTH_SHORT).show();
        for (final MeshServiceListener listener : meshListeners) {
            listener.onMeshServiceDisconnected();
        }
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("MAIN", "onNewIntent");
    }

    @Override
    public void onDeviceAddedToGroup(@NonNull BLEMeshDevice device, @NonNull BLEMeshGroup group) {

    }

    @Override
    public void onDeviceRemovedFromGroup(@NonNull BLEMeshDevice device, @NonNull BLEMeshGroup group) {

    }

    @Override
    public void onGroupDeleted(@NonNull BLEMeshGroup group) {

    }

    private final class MeshServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Log.d("MainActivity", "bound service connected");
            // This cast works only with the in-process binder that LightingService returns.
            final LightingService.LightingBinder binder = (LightingService.LightingBinder) service;
            lightingService = binder.getService();
            app.setLightingService(lightingService);
            // The activity registers under the key "MainActivity" to receive the service's
            // callbacks.
            lightingService.registerCallbacks("MainActivity", SpotMainActivity.this);
            // This activity is the IMeshServiceConnectionCallback passed to initialize, which is
            // the source of onMeshServiceConnected and onMeshServiceDisconnected.
            final BLEMeshManager meshManager = BLEMeshManager.initialize(getApplicationContext(), SpotMainActivity.this);
            lightingService.setMeshManager(meshManager);
            app.setMyMeshManager(meshManager);
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Log.d("MainActivity", "onServiceDisconnected");
            // Clearing the service reference makes onDestroy take its early path, which only
            // unbinds.
            SpotMainActivity.this.lightingService = null;
            app.setLightingService(lightingService);
        }
    }

    @OnClick(R.id.iv_back)
    public void onBack(View view) {
        finish();
    }

    /**
     * Implemented by parts of the UI that must react when the mesh service comes or goes; they are
     * called from the loops over meshListeners.
     */
    public interface MeshServiceListener {
        void onMeshServiceConnected();

        void onMeshServiceDisconnected();
    }

    @Override
    public ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }
}
