/*
 * Lists Bluetooth devices for the user to pick. A ScannerPresenter runs the scan and reports
 * through scannerCallback, whose results are posted to the UI thread and fed into a
 * ScannerDeviceAdapter shown in a RecyclerView. onCreateView reads optional ScannerParams from the
 * arguments, builds the views and adapter, then creates and initializes the presenter. onResume
 * asks for Bluetooth to be enabled if needed and starts a scan, and a pull-to-refresh gesture
 * starts another. Each scan first resets the list to the paired devices and then appends devices
 * as they are found, and tapping a device stops scanning and hands it to the registered
 * OnDeviceSelectedListener.
 */
package com.realsil.sdk.support.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.realsil.sdk.core.bluetooth.BluetoothHelper;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.core.bluetooth.scanner.ScannerPresenter;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseFragment;
import com.realsil.sdk.support.view.LineItemDecoration;

public class ScannerFragment extends BaseFragment {

    public static final String TAG = "ScannerFragment";
    public static final boolean D = true;

    public static final String EXTRA_KEY_DEVICE = "device";
    public static final String EXTRA_KEY_TITLE = "title";
    /**
     * Key of the ScannerParams handed to the presenter; when it is absent the presenter is built
     * with null params.
     */
    public static final String EXTRA_KEY_SCAN_PARAMS = "scannerParams";

    public SwipeRefreshLayout refreshLayout;
    public TextView bluetoothAddressView;
    public RecyclerView devicesList;

    public ScannerDeviceAdapter adapter;
    public OnDeviceSelectedListener listener;

    public ScannerPresenter presenter;
    /**
     * True when the arguments carry no ScannerParams; in that case the view shows this phone's own
     * Bluetooth address instead of hiding it.
     */
    public boolean paramsMissing;

    public ScannerFragment() {
    }

    /**
     * Sets an empty argument bundle, so onCreateView finds no ScannerParams and paramsMissing
     * becomes true unless a caller adds the params before the view is created.
     */
    public static ScannerFragment newInstance() {
        ScannerFragment fragment = new ScannerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ScannerParams params = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            params = bundle.getParcelable(EXTRA_KEY_SCAN_PARAMS);
            bundle.getString(EXTRA_KEY_TITLE);
        }
        paramsMissing = params == null;

        rootView = inflater.inflate(R.layout.rtk_fragment_scanner, container, false);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        bluetoothAddressView = rootView.findViewById(R.id.tv_device_bluetooth_address);
        devicesList = rootView.findViewById(R.id.devices_list);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startScan();
            }
        });
        // The adapter must exist before the presenter is created and initialized, because the scan
        // callbacks and startScan write to it.
        setupRecyclerView();

        // A recreated view builds a new presenter, so the previous one is shut down first rather
        // than left running with its callback still attached.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = new ScannerPresenter(getContext(), params, scannerCallback);
        if (!presenter.isBluetoothSupported()) {
            ZLogger.w("This device do not support Bluetooth");
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("This device do not support Bluetooth")
                    .create()
                    .show();
        }

        if (paramsMissing) {
            bluetoothAddressView.setText(getString(R.string.rtksdk_device_bluetooth_address,
                    BluetoothHelper.getBluetoothAddress(getContext(), presenter.getBluetoothAdapter())));
            bluetoothAddressView.setVisibility(View.VISIBLE);

        } else {
            bluetoothAddressView.setVisibility(View.GONE);
        }
        // init runs only after the views and adapter are ready, so any results it triggers have
        // somewhere to go.
        presenter.init();
        return rootView;
    }

    public final void setupRecyclerView() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        devicesList.setLayoutManager(layoutManager);
        devicesList.setHasFixedSize(true);
        devicesList.addItemDecoration(new LineItemDecoration(getContext(), 1, 8));
        // A tap stops the running scan first and then passes the device to the listener; with no
        // listener set, the tap only stops scanning.
        adapter = new ScannerDeviceAdapter(getContext(), new ScannerDeviceAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(ExtendedBluetoothDevice device) {
                presenter.scanDevice(false);
                if (listener != null) {
                    listener.onDeviceSelected(device);
                }
            }

            @Override
            public void onDataSetChanged() {
            }
        });
        devicesList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Bluetooth is off, the system enable dialog is requested with request code 0x23;
        // startScan is called right after, without waiting for the dialog's result.
        if (!presenter.isBluetoothEnabled()) {
            if (!presenter.isBluetoothEnabled()) {
                if (D) {
                    ZLogger.d("start bluetooth");
                }
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 0x23);
            }
        }
        startScan();
    }

    public void setListener(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list with the paired devices before scanning, so devices from an earlier
     * scan are dropped and newly found ones are appended by onNewDevice; synchronized so
     * concurrent calls on this fragment cannot interleave the reset and the scan start.
     */
    public synchronized void startScan() {
        adapter.setEntityList(presenter.getPairedDevices());
        presenter.scanDevice(true);
    }

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(final ExtendedBluetoothDevice device);
    }

    /**
     * Each callback posts its view work to the UI thread through the activity; when the fragment
     * is detached and getActivity returns null, the update is skipped.
     */
    public ScannerCallback scannerCallback = new ScannerCallback() {

        @Override
        public void onAutoScanTrigger() {
            // An automatic scan resets the list to the paired devices, the same reset startScan
            // does.
            super.onAutoScanTrigger();
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setEntityList(presenter.getPairedDevices());
                    }
                });
            }
        }

        @Override
        public void onNewDevice(final ExtendedBluetoothDevice device) {
            super.onNewDevice(device);
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.appendEntity(device);
                    }
                });
            }
        }

        /**
         * @param state scan state, 2 while scanning
         */
        @Override
        public void onScanStateChanged(final int state) {
            super.onScanStateChanged(state);
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any state other than 2 hides the refresh spinner.
                        refreshLayout.setRefreshing(state == 2);
                    }
                });
            }
        }
    };
}
