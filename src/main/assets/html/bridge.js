// Runs fn with the page's JsBridge once the app has set it up.
function connectBridge(fn) {
    if (window.WebViewJavascriptBridge) {
        fn(window.WebViewJavascriptBridge);
    } else {
        document.addEventListener('WebViewJavascriptBridgeReady', function () {
            fn(window.WebViewJavascriptBridge);
        });
    }
}
