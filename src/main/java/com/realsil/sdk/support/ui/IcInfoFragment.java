/*
 * Shows a fixed HTML table of chip names and part numbers in a WebView. onCreateView inflates the
 * shared static-web layout, keeps the WebView and loads the table straight away.
 */
package com.realsil.sdk.support.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseFragment;

public class IcInfoFragment extends BaseFragment {
	public static final String TAG = "IcInfoFragment";
	public static final boolean D = true;

	public WebView webView;

	public static IcInfoFragment newInstance() {
		IcInfoFragment fragment = new IcInfoFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
    }

	public IcInfoFragment() {
        // Required empty public constructor
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.rtk_fragment_static_web, container, false);
		webView = rootView.findViewById(R.id.webview);
		loadIcInfo();
        return rootView;
	}

	/**
	 * The content is hard-coded. Adding a chip means adding another row here with the same string
	 * resource, leaving its middle argument empty.
	 */
	public final void loadIcInfo(){
		StringBuilder status = new StringBuilder();
		status.append("<body><table>");
		status.append("<tr><th align='left'>IC</th></tr>");

		status.append(getString(R.string.rtk_td_device_info_item,"Bee1","","RTL8762A"));
		status.append(getString(R.string.rtk_td_device_info_item,"Bee2","","RTL8762C"));
		status.append(getString(R.string.rtk_td_device_info_item,"BBPro","","RTL8763B"));

		status.append("</table></body>");
		// Needs webView to be assigned by onCreateView before this runs.
		webView.loadData(status.toString(), "text/html","utf-8");
	}

}
