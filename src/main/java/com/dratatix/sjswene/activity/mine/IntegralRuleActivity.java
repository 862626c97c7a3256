/*
 * Shows the points rules by loading a bundled HTML page into a JS-bridge WebView and passing the
 * rule list from the server into it as JSON. initBridgeView must run before getData so the view
 * exists when the response arrives. The data goes to the page handler named functionInJs, and its
 * reply is ignored.
 */
package com.dratatix.sjswene.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.IntegralRuleApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.model.IntegralRule;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class IntegralRuleActivity extends BaseAppCompatActivity {
    private static final String TAG = "IntegralRuleActivity";
    private BridgeWebView bridgeWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("积分规则");
        initBridgeView();
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_rule;
    }

    public void initBridgeView() {
        bridgeWebView = (BridgeWebView) findViewById(R.id.id_integral_webview);
        // Messages from the page that name no registered handler are passed to DefaultHandler.
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        // The page comes from the app's assets; the rule data is pushed in afterwards through the
        // bridge.
        bridgeWebView.loadUrl("file:///android_asset/html/jifenrule.html");
    }

    /**
     * 获取积分规则数据
     */
    public void getData(){
        RetrofitManager.getInstance()
                .createReq(IntegralRuleApi.class)
                .GetRuleReg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<List<IntegralRule>>>() {
                    @Override
                    public void _onNext(Response<List<IntegralRule>> result) {
                        // Only an HTTP 200 response with a non-null body is forwarded to the page;
                        // anything else leaves the page without data.
                        if(result.code()==200){
                            Gson gson = new Gson();
                            if(result.body()!=null){
                                // Gson turns the parsed list back into JSON text for the page
                                // handler; the empty callback discards whatever the page returns.
                                bridgeWebView.callHandler("functionInJs", gson.toJson(result.body()), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void _onError(String msg) {
                        // A failed request is only logged, so the page stays without data.
                        Log.i(TAG, "_onError: ");
                    }
                });
    }
}
