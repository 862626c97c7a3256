/*
 * Subclasses the JsBridge web view client without overriding anything, so all page handling stays
 * the library's.
 */
package com.dratatix.sjswene.main;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * 应用内 WebView 的通用 Client，保留 JsBridge 的页面处理
 */
public class MyWebViewClient extends BridgeWebViewClient {

    public MyWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
