/*
 * Confirms a QR-code login request for the token passed in through the intent. onCreate stores the
 * token, binds the two buttons and calls getData, which asks the server for text describing the
 * request and shows it. The login button runs confirmLogin, which posts the token with the stored
 * user id, while the cancel button just closes the screen. Both requests run on the io scheduler
 * and deliver their callbacks on the main thread, so the callbacks can touch views directly.
 */
package com.dratatix.sjswene.activity.scan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewAuthApi;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * PC登录信息确认页
 **/

public class PCLoginActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private TextView content;
    private Button loginButton;
    private Button cancelButton;
    private static final String TAG = "PCLoginActivity";
    /**
     * Set once in onCreate and sent by both getData and confirmLogin.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("授权登录");

        // Precondition: the starting intent must carry extras holding a "token" string.
        token = getIntent().getExtras().getString("token");

        content = findViewById(R.id.id_pclogin_content);
        loginButton = findViewById(R.id.id_pclogin);
        loginButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.id_pclogin_cancel);
        cancelButton.setOnClickListener(this);

        // Called last so the content view is already bound when the response callback writes to
        // it.
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pclogin;
    }


    /**
     * 获取二维码登录信息
     */
    public void getData() {
        // Loads the confirmation text for the scanned token; errors are logged and shown.
        NewApiClient.getInstance().authenticatedService(NewAuthApi.class)
                .qrCodeLogin(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {

                    @Override
                    public void _onNext(Response<ApiEnvelope<Object>> response) {
                        ApiEnvelope<Object> body = response.body();
                        if(response.isSuccessful() && body != null && body.isSuccess()){
                            Object content = body.getData();
                            // A String payload is shown as it is, and any other payload falls back
                            // to the envelope message. A failed or non-success response leaves the
                            // text unchanged.
                            PCLoginActivity.this.content.setText(content instanceof String ? (String)content : body.getMessage());
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        Log.i(TAG, "_onError: " + msg);
                        DialogUtil.showShortInCenter(msg);
                    }
                });
    }

    /**
     * 处理二维码登录请求
     */
    public void confirmLogin() {
        UserInfo userinfo = LocalizationUtil.getUserInfo();
        // A missing user or an id of zero or less stops here with a prompt, so no request is sent.
        if(userinfo == null || userinfo.getUserID() <= 0){
            DialogUtil.showShortInCenter("登录信息无效，请重新登录");
            return;
        }

        // Gson turns this map into a JSON object such as {"qrCodeToken":"abc","userId":42}, which
        // is posted with a UTF-8 JSON media type.
        Map<String,Object> map = new HashMap<>();
        map.put("qrCodeToken",token);
        map.put("userId",userinfo.getUserID());

        RequestBody body = RequestBody.create(MediaType.parse
                        ("application/json; charset=utf-8"),
                new Gson().toJson(map));

        NewApiClient.getInstance().authenticatedService(NewAuthApi.class)
                .confirmQrCodeLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {

                    @Override
                    public void _onNext(Response<ApiEnvelope<Object>> response) {
                        ApiEnvelope<Object> body = response.body();
                        // Only an HTTP success with a body whose success flag is set counts here;
                        // the return skips the failure message below.
                        if(response.isSuccessful() && body != null && body.isSuccess()){
                            DialogUtil.showShortInCenter("授权成功！");
                            finish();
                            return;
                        }

                        DialogUtil.showShortInCenter("授权失败！");
                    }

                    @Override
                    public void _onError(String msg) {
                        // Network errors show the same failure text as a rejected response, and
                        // the screen stays open so the user can tap again.
                        DialogUtil.showShortInCenter("授权失败！");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.id_pclogin:
                confirmLogin();
                break;
            case R.id.id_pclogin_cancel:
                finish();
                break;
            default:
                break;
        }
    }


}
