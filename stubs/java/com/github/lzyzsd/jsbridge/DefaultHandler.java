/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served): answers page
 * messages that name no registered handler with an empty reply.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
