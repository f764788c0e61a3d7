/*
 * Handles vendor-data broadcasts carrying a byte array; for payloads longer than seven bytes whose
 * second byte is 2, it reads four unsigned byte values into local variables, and nothing is stored
 * or passed on.
 */
package com.talrator.spotlight.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class VendorDataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("intent.action.vendor_data_received".equals(intent.getAction())) {
            byte[] vendorData = intent.getByteArrayExtra("vendorData");
            // Falls back to 0 when the "src" extra is absent; the value is not used further.
            int source = intent.getIntExtra("src", 0);
            
            if (vendorData == null) {
                return;
            }
            
            // Length above seven guarantees indexes 3 to 6 exist; a payload of seven bytes or
            // fewer, or with another second byte, is ignored.
            if (vendorData.length > 7 && vendorData[1] == 2) {
                // Java bytes are signed, so each is masked to read as 0 to 255.
                int heartRate = Integer.parseInt(String.valueOf(vendorData[5] & 0xFF), 10);
                // Turning the masked value into a decimal string and parsing it back yields the
                // same int, so a byte 0xC8 gives 200 rather than -56.
                int vo2 = Integer.parseInt(String.valueOf(vendorData[4] & 0xFF), 10);
                int temperature = Integer.parseInt(String.valueOf(vendorData[3] & 0xFF), 10);
                int steps = Integer.parseInt(String.valueOf(vendorData[6] & 0xFF), 10);
            }
        }
    }
}
