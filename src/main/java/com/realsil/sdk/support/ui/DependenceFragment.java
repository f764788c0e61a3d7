/*
 * Shows the library dependencies recorded by DependenceManager as an HTML table in a WebView.
 * onCreateView inflates the shared static-web layout, keeps the WebView, then builds and loads the
 * page at once. The table therefore reflects the map as it stands when the view is created.
 */
package com.realsil.sdk.support.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.realsil.sdk.core.utility.DependenceManager;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseFragment;

import java.util.Map;

public class DependenceFragment extends BaseFragment {

    public static final String TAG = "DependenceFragment";
    public static final boolean D = true;

    public WebView webView;

    public static DependenceFragment newInstance() {
        DependenceFragment fragment = new DependenceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public DependenceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rtk_fragment_static_web, container, false);
        webView = rootView.findViewById(R.id.webview);
        loadLibraryTable();
        return rootView;
    }

    public final void loadLibraryTable() {
        // Each map value becomes one row through a formatted string resource that takes group,
        // artifact and version in that order. The map keys are not used.
        Map<String, DependenceManager.DependenceLib> libMap = DependenceManager.getInstance().getLibMap();
        StringBuilder status = new StringBuilder();
        status.append("<body><table>");
        // A null or empty map still yields an empty table rather than failing.
        if (libMap != null && libMap.size() > 0) {
            for (DependenceManager.DependenceLib subData : libMap.values()) {
                status.append(getString(R.string.rtk_td_dependence_lib_item, subData.groupId, subData.artifactId, subData.version));
            }
        }
        status.append("</table></body>");
        // Needs webView to be assigned, so this must run after onCreateView has set it.
        webView.loadData(status.toString(), "text/html", "utf-8");
    }
}
