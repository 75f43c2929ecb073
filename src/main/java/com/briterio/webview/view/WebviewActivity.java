package com.briterio.webview.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.briterio.base.R;
import com.briterio.base.view.DrawerActivity;

/**
 * Loads the web page of the intent's data in the app, under a toolbar with a back arrow.
 */
public class WebviewActivity extends DrawerActivity {

    /**
     * True for http(s) pages, except video and live-stream links, which the browser or their app
     * plays better.
     */
    public static boolean supportsOpeningInWebview(@Nullable String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"))
                && !url.contains("youtube.com") && !url.contains("youtu.be")
                && !url.contains("livestream.example") && !url.contains("#live");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBurgers = false;
        setContentView(R.layout.webview_activity);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links inside the page stay in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getDataString());
        setToolbarTitle(getIntent().getData().getHost());
    }
}
