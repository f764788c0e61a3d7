package com.realsil.sdk.support.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.realsil.sdk.core.logger.ZLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide lookup of attached USB devices through the system UsbManager.
 */
public class RtkUsbManager {
    // USB vendor ID of Realtek
    public static final int VENDOR_ID_REALTEK = 0x0BDA;

    public static volatile RtkUsbManager instance = null;

    public Context context;
    public UsbManager usbManager;

    public static final int PRODUCT_NA = -1;
    public static final int VENDOR_NA = -1;

    public RtkUsbManager(Context context) {
        this.context = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * This is double-checked locking on the volatile field. The first caller's application context
     * is kept, so no Activity is held, and later context arguments are ignored.
     */
    public static RtkUsbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RtkUsbManager.class) {
                if (instance == null) {
                    instance = new RtkUsbManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the connected USB devices, optionally filtered by vendor and product.
     *
     * @param vendorId  The device Vendor ID, or {@link #VENDOR_NA} for any vendor.
     * @param productId The Product ID, or {@link #PRODUCT_NA} for any product.
     * @return A list with the matching USB devices connected (empty list if none). Null if the
     * {@link UsbManager} is not available.
     */
    public List<UsbDevice> getDeviceList(int vendorId, int productId) {
        // getSystemService can return null where there is no USB service. Callers must handle a
        // null list.
        if (usbManager == null)
            return null;

        List<UsbDevice> deviceList = new ArrayList<>();
        HashMap<String, UsbDevice> connectedDevices = usbManager.getDeviceList();
        for (String key : connectedDevices.keySet()) {
            UsbDevice usbDevice = connectedDevices.get(key);
            // A filter of -1 matches anything, and it can never equal a real ID because IDs are
            // unsigned 16-bit values. For example, (0x0BDA, -1) keeps every device from that
            // vendor.
            if ((vendorId != VENDOR_NA && usbDevice.getVendorId() != vendorId)
                    || (productId != PRODUCT_NA && usbDevice.getProductId() != productId)) {
                // Rejected devices are logged at verbose level and kept ones at debug level.
                ZLogger.v(usbDevice.toString());
                continue;
            }

            ZLogger.d(usbDevice.toString());
            deviceList.add(usbDevice);
        }

        return deviceList;
    }

    public List<UsbDevice> getDeviceList() {
        return getDeviceList(VENDOR_NA, PRODUCT_NA);
    }

    /**
     * Class 0 means the class is defined per interface. Classes not listed map to "--".
     */
    public static String parseClass(int deviceClass) {
        switch (deviceClass) {
            case 0:
                return "PER_INTERFACE";
            case UsbConstants.USB_CLASS_HUB:
                return "HUB";
            case UsbConstants.USB_CLASS_HID:
                return "HID";
            default:
                return "--";
        }
    }
}
