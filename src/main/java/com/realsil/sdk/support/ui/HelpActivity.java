/*
 * Shows bundled HTML help pages from the app's assets in a WebView, and the toolbar title follows
 * each page's title. The start page is index.html unless the intent carries a url extra, which is
 * resolved against a language-specific asset folder. Back navigation, from the toolbar arrow or
 * the hardware key, first steps back through the WebView's own history before leaving the
 * activity. The WebView state is saved and restored when the activity is recreated.
 */
package com.realsil.sdk.support.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseActivity;
import com.realsil.sdk.support.utilities.LocaleManager;

public final class HelpActivity extends BaseActivity {


    /**
     * Computed once when the class loads, so a later language change in the same process does not
     * change the folder used.
     */
    public static final String assetBaseUrl = "file:///android_asset/html-" +
            LocaleManager.getTranslatedAssetLanguage() + '/';

    public static final String EXTRA_KEY_ASSET_URL = "url";

    public WebView webView;
    public String pageUrl = "index.html";

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtk_activity_help);

        Intent intent = getIntent();
        if(intent!=null){
            // The extra is a path relative to assetBaseUrl, so a value of faq.html is loaded from
            // that language folder.
            String url = intent.getStringExtra(EXTRA_KEY_ASSET_URL);
            if (url != null) {
                pageUrl = url;
            }
        }

        toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(R.string.rtk_title_loading);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::goBack);

        webView = findViewById(R.id.help_contents);
        // Every link is loaded inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Loads the URL in this WebView and returns true, so every link keeps navigation
                // inside this WebView rather than passing it elsewhere.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Falls back to the generic help title when a page has no title.
                if (!TextUtils.isEmpty(title)) {
                    toolbar.setTitle(title);
                } else {
                    toolbar.setTitle(R.string.rtk_title_help);
                }
            }
        });

        // On recreation the restored state takes the place of the initial load, so the current
        // page and its history are kept.
        if (savedInstanceState == null) {
            webView.loadUrl(assetBaseUrl + pageUrl);
        }
        else {
            webView.restoreState(savedInstanceState);
        }
    }

    private void goBack(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            HelpActivity.this.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the WebView has history. Otherwise default handling
        // takes over and leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }
}
