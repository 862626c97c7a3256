/*
 * Hosts a bundled HTML page for real-name verification in a JsBridge web view and turns two page
 * calls into server requests. The SMS-code call passes its data string straight through as the
 * phone number. The submit call sends JSON that Gson maps onto RealNameInfoSubmitModel, whose
 * fields become the arguments of SubmitAuthInfo. Both requests run on the io scheduler and report
 * back on the main thread as toasts, and a successful submission also closes the activity.
 */
package com.dratatix.sjswene.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.SubmitAuthInfoApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.main.MyWebViewClient;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.RealNameInfoSubmitModel;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class RealNameActivity extends BaseAppCompatActivity {
    private final static String TAG = "RealNameActivity";
    private BridgeWebView bridgeWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_realname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("实名认证");
        initBridgeView();
    }

    public void initBridgeView(){
        bridgeWebView = findViewById(R.id.id_realname_webview);

        // DefaultHandler covers messages sent without a handler name; the two named handlers below
        // must match the names the page calls exactly.
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient());
        bridgeWebView.setWebViewClient(new MyWebViewClient(bridgeWebView));
        bridgeWebView.loadUrl("file:///android_asset/html/realName.html");

        bridgeWebView.registerHandler("getSmsCodeForRealAuth", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler: 打印获取验证码请求"+data);
                getMobileSms(data);
            }
        });
        bridgeWebView.registerHandler("submitInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler: 打印提交信息请求");
                // If data is not valid JSON for the model, Gson throws here and no request is
                // sent; fields absent from the JSON keep the model's default values and are passed
                // on unchanged.
                Gson gson = new Gson();
                RealNameInfoSubmitModel realNameInfoSubmitModel = gson.fromJson(data,RealNameInfoSubmitModel.class);
                submitRealNameInfo(realNameInfoSubmitModel);
            }
        });

    }

    private void getMobileSms(String phone){
        RetrofitManager.getInstance().createReq(SubmitAuthInfoApi.class)
                .getSmsCodeForRealAuth(LocalizationUtil.getToken(),phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> res) {
                        // Status is checked at two levels: the HTTP code must be 200, and then the
                        // body's own code decides. Code 1 and any other value both show the
                        // server's content message, so only a non-200 reply gets the fixed failure
                        // text.
                        if (res.code() == 200){
                            if (res.body().getCode() == 1){
                                Toast.makeText(RealNameActivity.this,res.body().getContent(),Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(RealNameActivity.this,res.body().getContent(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(RealNameActivity.this,"发送失败！",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void _onError(String e) {
                        Log.i(TAG, "_onError: " + e);
                        Toast.makeText(RealNameActivity.this,"未知错误!",Toast.LENGTH_SHORT).show();
                    }
                });

    }
    private void submitRealNameInfo(RealNameInfoSubmitModel realNameInfoSubmitModel){
        RetrofitManager.getInstance().createReq(SubmitAuthInfoApi.class)
                .SubmitAuthInfo(LocalizationUtil.getToken(),realNameInfoSubmitModel.getRealName(),realNameInfoSubmitModel.getMobile(),
                        realNameInfoSubmitModel.getCardTypeId(),realNameInfoSubmitModel.getCardNumber(),realNameInfoSubmitModel.getSmsCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> res) {
                        if (res.code() == 200){
                            // Only body code 1 ends the flow: the server's message is shown and
                            // finish closes this activity. Any other code leaves the page open so
                            // the user can correct the form and submit again.
                            if (res.body().getCode() == 1){
                                Toast.makeText(RealNameActivity.this,res.body().getContent(),Toast.LENGTH_SHORT).show();
                                RealNameActivity.this.finish();
                            }
                            else {
                                Toast.makeText(RealNameActivity.this,res.body().getContent(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(RealNameActivity.this,"提交失败！",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void _onError(String e) {
                        Log.i(TAG, "_onError: " + e);
                        Toast.makeText(RealNameActivity.this,"未知错误!",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
