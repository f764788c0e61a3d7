/*
 * Shows a dialog that scans for Bluetooth devices and returns the one the user taps. onCreate
 * builds a ScannerPresenter from any ScannerParams in the arguments and the fragment's callback;
 * onCreateDialog then builds the list, the adapter and the scan/cancel button, initialises the
 * presenter and starts the first scan. DeviceListCallback receives scan results and state changes,
 * moves to the UI thread and updates the adapter and button text. Tapping a device stops the scan,
 * cancels the dialog and hands the device to the OnDeviceSelectedListener; onDestroyView calls the
 * presenter's onDestroy.
 */
package com.realsil.sdk.support.scanner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.core.bluetooth.scanner.ScannerPresenter;
import com.realsil.sdk.support.R;

public class ScannerDialogFragment extends DialogFragment {

    public interface OnDeviceSelectedListener {

        void onDeviceSelected(ExtendedBluetoothDevice device);
    }

    public static final String TAG = "ScannerDialogFragment";

    /**
     * Arguments key under which onCreate looks for a ScannerParams parcelable; without it the
     * presenter gets null params.
     */
    public static final String EXTRA_KEY_SCAN_PARAMS = "scannerParams";

    public ScannerPresenter presenter;

    public ScannerDeviceAdapter adapter;

    public AlertDialog alertDialog;

    public Button actionButton;

    /**
     * Kept only in this field, not in the arguments, so an instance recreated by the framework has
     * no listener; onDetach clears it.
     */
    public OnDeviceSelectedListener deviceSelectedListener;

    /**
     * Returns a fragment with an empty arguments Bundle, so the presenter gets null params and no
     * selection listener is set.
     */
    public static ScannerDialogFragment getInstance(Context context) {
        ScannerDialogFragment fragment = new ScannerDialogFragment();
        Bundle extras = new Bundle();

        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * The Bundle should carry a ScannerParams under EXTRA_KEY_SCAN_PARAMS; a null Bundle leaves
     * the arguments unset, which onCreate treats like a missing key.
     */
    public static ScannerDialogFragment getInstance(Bundle params, OnDeviceSelectedListener listener) {
        ScannerDialogFragment fragment = new ScannerDialogFragment();
        if (params != null) {
            fragment.setArguments(params);
        }
        fragment.deviceSelectedListener = listener;
        return fragment;
    }

    /**
     * Needs onCreateDialog to have set actionButton and adapter. Resets the list to the
     * presenter's paired devices before scanning, so devices from an earlier scan are dropped and
     * new ones arrive through the callback.
     */
    public final void startScan() {
        actionButton.setText(R.string.rtksdk_action_cancel);
        adapter.setEntityList(presenter.getPairedDevices());
        presenter.scanDevice(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        ScannerParams params = null;

        if (arguments != null) {
            params = arguments.getParcelable(EXTRA_KEY_SCAN_PARAMS);
        }
        // Runs before onCreateDialog, so the presenter exists when the dialog is built;
        // scannerCallback is already set because field initialisers run at construction.
        presenter = new ScannerPresenter(getContext(),
                params,
                scannerCallback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.rtksdk_dialog_scanner, null);

        // init RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView scanDeviceListView = (RecyclerView) dialogView.findViewById(R.id.devices_list);
        scanDeviceListView.setLayoutManager(manager);
        scanDeviceListView.setHasFixedSize(true);

        // init DialogBuilder
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rtksdk_title_scanner);
        alertDialog = builder
                .setView(dialogView)
                .create();

        // set Adapter
        adapter = new ScannerDeviceAdapter(getActivity(), new ScannerDeviceAdapter.OnAdapterListener() {
            @Override
            public void onDataSetChanged() {
                // do nothing
            }

            @Override
            public void onItemClick(ExtendedBluetoothDevice device) {
                // Scanning stops before the dialog is cancelled and before the listener runs.
                presenter.scanDevice(false);
                alertDialog.cancel();
                if (deviceSelectedListener != null) {
                    deviceSelectedListener.onDeviceSelected(device);
                }
            }
        });

        scanDeviceListView.setAdapter(adapter);

        actionButton = dialogView.findViewById(R.id.action_scan);
        actionButton.setOnClickListener(v -> handleActionClick(v));

        // init comes before startScan, which asks the presenter for paired devices and starts the
        // scan.
        presenter.init();

        // Only a fresh creation scans; after a restore the new adapter is empty and shows 2 rows,
        // the available title and the placeholder, until the button is pressed.
        if (savedInstanceState == null) {
            startScan();
        }

        return alertDialog;
    }

    /**
     * While a scan runs the button cancels the whole dialog; otherwise it starts a new scan.
     */
    private void handleActionClick(View v) {
        if (v.getId() == R.id.action_scan) {
            if (presenter.isScanning()) {
                alertDialog.cancel();
            } else {
                startScan();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (deviceSelectedListener != null) {
            deviceSelectedListener = null;
        }
        super.onDetach();
    }

    /**
     * Created with the instance, so the presenter built in onCreate reports to this fragment.
     */
    public ScannerCallback scannerCallback = new DeviceListCallback(this);

    /**
     * These static accessors expose the fragment's fields and click handling to DeviceListCallback
     * and other callers.
     */
    public static ScannerPresenter getPresenter(ScannerDialogFragment fragment) {
        return fragment.presenter;
    }

    public static void dispatchActionClick(ScannerDialogFragment fragment, View v) {
        fragment.handleActionClick(v);
    }

    public static AlertDialog getAlertDialog(ScannerDialogFragment fragment) {
        return fragment.alertDialog;
    }

    public static OnDeviceSelectedListener getDeviceSelectedListener(ScannerDialogFragment fragment) {
        return fragment.deviceSelectedListener;
    }

    public static Button getActionButton(ScannerDialogFragment fragment) {
        return fragment.actionButton;
    }

    public static ScannerDeviceAdapter getDeviceAdapter(ScannerDialogFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Presenter callback bound to one fragment. Updates are skipped once the fragment has no
     * activity, and otherwise posted to the UI thread, where adapter and view changes must run.
     */
    public static class DeviceListCallback extends ScannerCallback {
        public final ScannerDialogFragment fragment;

        public DeviceListCallback(ScannerDialogFragment scannerDialogFragment) {
            this.fragment = scannerDialogFragment;
        }

        private void addDevice(ExtendedBluetoothDevice device) {
            ScannerDialogFragment.getDeviceAdapter(fragment).appendEntity(device);
        }

        @Override
        public void onNewDevice(ExtendedBluetoothDevice device) {
            super.onNewDevice(device);
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(
                        () -> addDevice(device));
            }
        }

        @Override
        public void onScanStateChanged(int state) {
            super.onScanStateChanged(state);
            // state 2: scanning
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(() -> {
                    if (state == 2) {
                        ScannerDialogFragment.getActionButton(fragment).setText(R.string.rtksdk_action_cancel);
                    } else {
                        // Any state other than scanning restores the scan label.
                        ScannerDialogFragment.getActionButton(fragment).setText(R.string.rtksdk_action_scan);
                    }
                });
            }
        }

        /**
         * Calls addDevice directly on the calling thread, without the activity check or UI-thread
         * post that onNewDevice uses.
         */
        public static void forwardDevice(DeviceListCallback
                                          callback, ExtendedBluetoothDevice device) {
            callback.addDevice(device);
        }
    }
}
