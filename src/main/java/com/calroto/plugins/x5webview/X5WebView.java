/*
 * A web view with JavaScript and DOM storage on and pages fitted to its width; the two nested
 * client classes add no behaviour of their own.
 */
package com.calroto.plugins.x5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The wide viewport honours the page's viewport tag, and overview mode zooms out to fit
        // the page to the view width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    // 页面加载回调，调用方按需覆盖
    public static class PageClient extends WebViewClient {
    }

    // 页面标题、进度等回调，调用方按需覆盖
    public static class ChromeClient extends WebChromeClient {
    }
}
