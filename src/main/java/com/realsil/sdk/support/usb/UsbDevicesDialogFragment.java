package com.realsil.sdk.support.usb;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lists attached USB devices, filtered by the vendor and product IDs in its arguments,
 * and reports the one tapped.
 */
public class UsbDevicesDialogFragment extends DialogFragment {
    public static final String TAG = "UsbDevicesDialogFragment";
    public AlertDialog dialog;

    public UsbDeviceAdapter adapter;
    public List<UsbDevice> devices = new ArrayList<>();

    public static final String EXTRA_KEY_VENDOR_ID = "vendorId";
    public static final String EXTRA_KEY_PRODUCT_ID = "productId";
    /**
     * -1 equals RtkUsbManager.VENDOR_NA and PRODUCT_NA, which means any vendor or product.
     */
    public int vendorId = -1;
    public int productId = -1;

    public Button scanButton;

    // Listener notified when a device is selected
    public OnDeviceSelectedListener listener;

    /**
     * Interface definition for callback to be invoked when a USB device is selected
     * from the device selector dialog.
     */
    public interface OnDeviceSelectedListener {
        void onDeviceSelected(UsbDevice gpDevice);
    }

    /**
     * Empty arguments leave both filters at -1, and no listener is set.
     */
    public static UsbDevicesDialogFragment getInstance(Context context) {
        UsbDevicesDialogFragment scanDeviceFragment = new UsbDevicesDialogFragment();
        scanDeviceFragment.setArguments(new Bundle());
        return scanDeviceFragment;
    }

    /**
     * Creates a new instance with the given arguments and assigns the OnDeviceSelectedListener
     *
     * @param listener the listener that will receive the event
     */
    public static UsbDevicesDialogFragment getInstance(Bundle bundle, OnDeviceSelectedListener listener) {
        // The listener is not stored in the arguments. After the fragment is recreated it is null
        // until it is assigned again.
        UsbDevicesDialogFragment scanDeviceFragment = new UsbDevicesDialogFragment();
        if (bundle != null) {
            scanDeviceFragment.setArguments(bundle);
        }
        scanDeviceFragment.listener = listener;
        return scanDeviceFragment;
    }

    /**
     * Trigger a device scanning.
     */
    public final void scanDevices() {
        adapter.setEntityList(devices);
        ZLogger.v("Trying to find Gp device...");
        // Clearing is possible because the adapter copied the entries in the call above.
        if (devices != null) {
            devices.clear();
        }
        devices = RtkUsbManager.getInstance(getContext()).getDeviceList(vendorId, productId);
        // A null result from getDeviceList shows an empty list.
        adapter.setEntityList(devices);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to -1, meaning no filter.
            vendorId = bundle.getInt(EXTRA_KEY_VENDOR_ID, -1);
            productId = bundle.getInt(EXTRA_KEY_PRODUCT_ID, -1);
        } else {
            vendorId = -1;
            productId = -1;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.rtksdk_dialog_scanner, null);

        // Sets up the list view to show the devices list
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        RecyclerView listView = dialogView.findViewById(R.id.devices_list);
        listView.setLayoutManager(llm);
        // Since all the items have the standard and same size the hasFixedSize property can be set
        // to true
        listView.setHasFixedSize(true);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rtksdk_title_scanner);

        dialog = builder.setView(dialogView).create();

        // Sets the list adapter
        adapter = new UsbDeviceAdapter(getActivity(), new UsbDeviceAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(UsbDevice usbDevice) {
                // The dialog is cancelled before the listener runs, so the listener sees it
                // already closing.
                dialog.cancel();
                if (listener != null) {
                    listener.onDeviceSelected(usbDevice);
                }
            }

            @Override
            public void onDataSetChanged() {
            }
        });

        listView.setAdapter(adapter);

        // Sets scan button listener
        scanButton = (Button) dialogView.findViewById(R.id.action_scan);
        scanButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                scanDevices();
            }
        });

        // In case the dialog is re-created for some reason (i.e. theme switch) do not rescan devices
        if (savedInstanceState != null)
            return dialog;

        // Scan once on first creation, so the list is filled without a tap on the scan button.
        scanDevices();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clear the listener on detach so the fragment no longer references the host once
        // detached.
        if (listener != null) {
            listener = null;
        }
        super.onDetach();
    }
}
