/*
 * Builds a read-only HTML report of the phone's hardware, Bluetooth Low Energy capabilities and
 * screen metrics, loads it into a WebView, then logs extra identity details that are not shown.
 * onCreateView inflates the layout, keeps the WebView and calls loadDeviceInfo straight away. Rows
 * use one of two string resources: the normal item format, or the warn format, which is used for
 * the capability rows reported as NO. The page holds three tables in a fixed order: hardware,
 * Bluetooth, then screen.
 */
package com.realsil.sdk.support.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.realsil.sdk.core.bluetooth.BluetoothHelper;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseFragment;

import java.util.Arrays;
import java.util.Locale;

public class DeviceInfoFragment extends BaseFragment {
	public static final String TAG = "DeviceInfoFragment";
	public static final boolean D = true;

	public WebView webView;

	public static DeviceInfoFragment newInstance() {
		DeviceInfoFragment fragment = new DeviceInfoFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
    }

	public DeviceInfoFragment() {
        // Required empty public constructor
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.rtk_fragment_static_web, container, false);
		webView = rootView.findViewById(R.id.webview);
		loadDeviceInfo();
        return rootView;
	}

	/**
	 * Every value is read at the moment of the call and nothing is cached, so calling this again
	 * once the view exists rebuilds the whole page.
	 */
	public final void loadDeviceInfo(){
		StringBuilder status = new StringBuilder();
		status.append("<body><table>");
		status.append("<tr><th align='left'>Hardware</th></tr>");

		// The middle format argument is an empty string in every row of this report.
		status.append(getString(R.string.rtk_td_device_info_item,"Device name","",Build.DEVICE));
		status.append(getString(R.string.rtk_td_device_info_item,"Android Version","",Build.VERSION.RELEASE));
		status.append(getString(R.string.rtk_td_device_info_item,"Manufacture","",Build.MANUFACTURER));
		status.append(getString(R.string.rtk_td_device_info_item,"Model","",Build.MODEL));
		status.append(getString(R.string.rtk_td_device_info_item,"Build version","",Build.DISPLAY));
		status.append(getString(R.string.rtk_td_device_info_item,"Board","",Build.BOARD));
		status.append(getString(R.string.rtk_td_device_info_item,"Product","",Build.PRODUCT));
		status.append(getString(R.string.rtk_td_device_info_item,"Brand","",Build.BRAND));
		status.append(getString(R.string.rtk_td_device_info_item,"Bootloader","",Build.BOOTLOADER));
		status.append(getString(R.string.rtk_td_device_info_item,"Hardware","",Build.HARDWARE));

		// On API 26 and above, the serial row is added only when READ_PHONE_STATE is granted. An
		// exception from getSerial drops just that row and logs it, leaving the rest of the table
		// intact. Below API 26 the ABI list is shown instead, so no device gets both rows.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if(ContextCompat.checkSelfPermission(getContext(),Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED ) {
				try {
					status.append(getString(R.string.rtk_td_device_info_item,"Serial","",Build.getSerial()));
				} catch (Exception e) {
					e.printStackTrace();
					ZLogger.e(e.toString());
				}
			} else {
				ZLogger.w("READ_PHONE_STATE not permitted");
			}
		} else {
			status.append(getString(R.string.rtk_td_device_info_item,"SUPPORTED_ABIS","", Arrays.toString(Build.SUPPORTED_ABIS)));
		}

		status.append("</table><br><br>");

		// Can be null on devices without Bluetooth, so each later use checks for null before
		// calling into it.
		BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		status.append("<table>");
		status.append("<tr><th align='left'>Bluetooth Low Energy</th></tr>");

		// Goes through toYesNo with the normal format, so a NO here is not styled as a warning,
		// unlike the rows below.
		status.append(getString(R.string.rtk_td_device_info_item,"Bluetooth Low Energy supported","",toYesNo(BluetoothHelper.isBleSupported(getContext()))));

		int sdkVer = Build.VERSION.SDK_INT;
		// A missing adapter, or an adapter with no LE scanner, gives null here, and the row is
		// written as NO with the warn format.
		BluetoothLeScanner mLeScanner = mBtAdapter != null ? mBtAdapter.getBluetoothLeScanner() : null;
		status.append(mLeScanner!=null?
				getString(R.string.rtk_td_device_info_item,"Lollipop scanner API supported","","YES")
				:getString(R.string.rtk_td_device_info_item_warn,"Lollipop scanner API supported","","NO"));

		status.append(mBtAdapter != null && mBtAdapter.isOffloadedFilteringSupported()?
				getString(R.string.rtk_td_device_info_item,"Offloaded Filtering supported","","YES")
				:getString(R.string.rtk_td_device_info_item_warn,"Offloaded Filtering supported","","NO"));

		status.append(mBtAdapter != null && mBtAdapter.isOffloadedScanBatchingSupported()?
				getString(R.string.rtk_td_device_info_item,"Offloaded Scan Batching supported","","YES")
				:getString(R.string.rtk_td_device_info_item_warn,"Offloaded Scan Batching supported","","NO"));

		status.append(mBtAdapter != null && mBtAdapter.isMultipleAdvertisementSupported()?
				getString(R.string.rtk_td_device_info_item,"Multiple advertisement supported","","YES")
				:getString(R.string.rtk_td_device_info_item_warn,"Multiple advertisement supported","","NO"));

		// The five LE feature queries are called only on API 26 or later with an adapter present.
		// Otherwise all five rows are written as NO in the warn format, with the same labels the
		// queried branch uses.
		if(sdkVer < Build.VERSION_CODES.O || mBtAdapter == null) {
			status.append(getString(R.string.rtk_td_device_info_item_warn,"High speed(PHY 2M) supported","","NO"));
			status.append(getString(R.string.rtk_td_device_info_item_warn,"Long range(PHY Codec) supported","","NO"));
			status.append(getString(R.string.rtk_td_device_info_item_warn,"Periodic advertisement supported","","NO"));
			status.append(getString(R.string.rtk_td_device_info_item_warn,"Extended advertisement supported","","NO"));
			status.append(getString(R.string.rtk_td_device_info_item_warn,"Maximum Advertising supported","","NO"));
		} else {
			status.append(mBtAdapter.isLe2MPhySupported()?
					getString(R.string.rtk_td_device_info_item,"High speed(PHY 2M) supported","","YES")
							:getString(R.string.rtk_td_device_info_item_warn,"High speed(PHY 2M) supported","","NO"));

			status.append(mBtAdapter.isLeCodedPhySupported()?
					getString(R.string.rtk_td_device_info_item,"Long range(PHY Codec) supported","","YES")
							:getString(R.string.rtk_td_device_info_item_warn,"Long range(PHY Codec) supported","","NO"));

			status.append(mBtAdapter.isLePeriodicAdvertisingSupported()?
					getString(R.string.rtk_td_device_info_item,"Periodic advertisement supported","","YES")
					:getString(R.string.rtk_td_device_info_item_warn,"Periodic advertisement supported","","NO"));

			status.append(mBtAdapter.isLeExtendedAdvertisingSupported()?
					getString(R.string.rtk_td_device_info_item,"Extended advertisement supported","","YES")
					:getString(R.string.rtk_td_device_info_item_warn,"Extended advertisement supported","","NO"));

			// Any nonzero maximum advertising data length counts as YES, and zero is shown as NO.
			status.append(mBtAdapter.getLeMaximumAdvertisingDataLength()!=0?
					getString(R.string.rtk_td_device_info_item,"Maximum Advertising supported","","YES")
					:getString(R.string.rtk_td_device_info_item_warn,"Maximum Advertising supported","","NO"));
		}

		status.append("</table><br><br>");

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		status.append("<table>");
		status.append("<tr><th align='left'>Screen</th></tr>");
		status.append(getString(R.string.rtk_td_device_info_item,"Dimensions(px)","",
				String.format(Locale.US,"%d x %d",widthPixels,heightPixels)));
		// Dp values are pixels divided by density, truncated by the int cast. For example, 1080 px
		// at density 2.75 gives 392.7, which is shown as 392.
		status.append(getString(R.string.rtk_td_device_info_item,"Dimensions(dp)","",
				String.format(Locale.US,"%d x %d",(int)(widthPixels/dm.density),(int)(heightPixels/dm.density))));
		status.append(getString(R.string.rtk_td_device_info_item,"Density","", String.valueOf(dm.density)));
		status.append(getString(R.string.rtk_td_device_info_item,"DensityDpi","", String.valueOf(dm.densityDpi)));
		status.append("</table></body>");
		// The page is loaded before the log text is built, so the rest of this method only writes
		// to the log.
		webView.loadData(status.toString(), "text/html","utf-8");
		StringBuilder deviceInfo = new StringBuilder();
		deviceInfo.append("\n Local Bluetooth Name: ");
		// When there is no adapter, appending the null reference writes the text null into the
		// log.
		deviceInfo.append(mBtAdapter != null ? mBtAdapter.getName() : null);
		deviceInfo.append("\n Local Bluetooth Addr: ");
		deviceInfo.append(mBtAdapter != null ? mBtAdapter.getAddress() : null);
		deviceInfo.append("\n TAGS: ");
		deviceInfo.append(Build.TAGS);
		deviceInfo.append("\n VERSION_CODES.BASE: ");
		deviceInfo.append(Build.VERSION_CODES.BASE);
		deviceInfo.append("\n SDK_INT: ");
		deviceInfo.append(sdkVer);
		deviceInfo.append("\n FINGERPRINT: ");
		deviceInfo.append(Build.FINGERPRINT);
		deviceInfo.append("\n ID: ");
		deviceInfo.append(Build.ID);
		deviceInfo.append("\n USER: ");
		deviceInfo.append(Build.USER);
		ZLogger.d(deviceInfo.toString());
	}

	/**
	 * Turns a flag into the YES or NO text used in the report rows.
	 */
	public final String toYesNo(boolean isTrue){
		if(isTrue){
			return "YES";
		}
		return "NO";
	}
}
