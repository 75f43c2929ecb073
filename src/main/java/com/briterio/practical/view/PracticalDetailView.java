/*
 * Web view that renders a practical item's HTML body, styled with the app's styles.css asset. Its
 * background is transparent and JavaScript is on, so the body and its scripts render over the
 * surrounding layout. The lifecycle overrides only call through to WebView.
 */
package com.briterio.practical.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.collections.bindable.view.IBindableView;
import co.selrania.android.utils.StorageUtils;

import com.briterio.practical.model.entity.Practical;

public class PracticalDetailView extends WebView implements IBindableView<Practical> {
    public PracticalDetailView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public PracticalDetailView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A fully transparent color, so whatever lies behind the web content shows through.
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }

    @Override
    public void bind(@NonNull Practical item) {
        // The stylesheet is read from assets on each bind and inlined in a style element ahead of
        // the body.
        String style = StorageUtils.readAsset(getContext(), "styles.css");
        // With this base URL, relative links and image paths in the body resolve against the app's
        // assets folder.
        String baseUrl = "file:///android_asset/";
        // item.body is inserted as raw HTML, without escaping.
        String data = "<html><head><style type=\"text/css\">" + style + "</style></head><body>" + item.body + "</body></html>";
        this.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
    }
}
