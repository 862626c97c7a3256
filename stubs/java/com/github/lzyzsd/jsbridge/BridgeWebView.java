/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served). A WebView that
 * carries messages between the page and native handlers:
 * - the page calls window.WebViewJavascriptBridge.callHandler(name, data, callback), which
 *   reaches the handler registered here under that name (or the default handler) through the
 *   JavaScript interface "NativeBridge"; the handler's answer goes back to the callback;
 * - callHandler(name, data, callback) here calls the handler the page registered with
 *   WebViewJavascriptBridge.registerHandler(name, fn); its answer comes back to the callback.
 * The page script is injected when a page finishes loading, after which the page receives the
 * event "WebViewJavascriptBridgeReady"; calls made before that wait for it.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    /**
     * The library loads its page script from an asset file it ships; this stub injects an inline
     * script instead, which does nothing if the bridge object already exists on the page.
     */
    static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0,fallback=null;"
            + "function send(n,d,cb){var id='';if(cb){id='cb_'+(++seq);callbacks[id]=cb;}"
            + "NativeBridge.send(n||'',d==null?'':String(d),id);}"
            + "window.WebViewJavascriptBridge={init:function(h){fallback=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){send(n,d,cb);},send:function(d,cb){send('',d,cb);},"
            + "_reply:function(id,d){var cb=callbacks[id];if(cb){delete callbacks[id];cb(d);}},"
            + "_call:function(n,d,id){var h=handlers[n]||fallback;if(!h)return;"
            + "h(d,function(r){if(id)NativeBridge.respond(id,r==null?'':String(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final List<String> waiting = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private boolean pageReady;
    private int sequence;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The library carries messages through a custom URL scheme that its WebViewClient
        // intercepts; this stub uses a JavaScript interface instead.
        addJavascriptInterface(new PageSide(), "NativeBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "native_" + (++sequence);
            callbacks.put(id, callBack);
        }
        String script = "WebViewJavascriptBridge._call(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + "," + JSONObject.quote(id) + ");";
        if (pageReady) {
            evaluateJavascript(script, null);
        } else {
            // Calls are held whenever a page is loading and are sent on every finished load,
            // whereas the library holds them only until its first page finishes.
            waiting.add(script);
        }
    }

    void onPageStarted() {
        pageReady = false;
    }

    void onPageFinished() {
        evaluateJavascript(PAGE_SCRIPT, null);
        pageReady = true;
        for (String script : waiting) {
            evaluateJavascript(script, null);
        }
        waiting.clear();
    }

    /** The page's side: the injected script calls these. */
    public class PageSide {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            if (callbackId != null && !callbackId.isEmpty()) {
                                evaluateJavascript("WebViewJavascriptBridge._reply(" + JSONObject.quote(callbackId)
                                        + "," + JSONObject.quote(answer == null ? "" : answer) + ");", null);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
