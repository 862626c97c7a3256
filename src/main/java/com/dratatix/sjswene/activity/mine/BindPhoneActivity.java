/*
 * Binds a mobile number to the logged-in account in two steps. getCode requests an SMS code for
 * the typed number, and submitNumber then sends the number and that code as JSON. Both requests
 * carry the stored token, the current time in milliseconds, and an MD5 signature over their fields
 * and the timestamp joined by a fixed literal. The server can recompute that signature from the
 * same values. A successful bind replaces the stored token with the content the server returns and
 * closes the screen.
 */
package com.dratatix.sjswene.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.GetCodeApi;
import com.dratatix.sjswene.api.WeChatBindMobileApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.CountdownUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * Implements the click listener itself, so one onClick serves both buttons and dispatches on view
 * id.
 */
public class BindPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BindPhoneActivity";

    private EditText number;
    private EditText code;
    private Button getCode;
    private Button submitNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("绑定手机号");
        initView();
    }

    private void initView() {
        number = (EditText) findViewById(R.id.et_bind_num);
        code = (EditText) findViewById(R.id.et_bind_code);
        getCode = (Button) findViewById(R.id.btn_bind_phone_code);
        submitNumber = (Button) findViewById(R.id.btn_bind_submit);

        getCode.setOnClickListener(this);
        submitNumber.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Any id other than the two buttons does nothing.
        switch (view.getId()) {
            case R.id.btn_bind_phone_code:
                getCode();
                break;
            case R.id.btn_bind_submit:
                submitNumber();
                break;
        }
    }

    private void submitNumber() {

        // The check runs on trimmed text, so input made only of spaces counts as empty. Only
        // emptiness is checked, not the number's format.
        if (number.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (code.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        final String mobile = number.getText().toString().trim();
        final String mobileCode = code.getText().toString().trim();
        // The same timestamp string goes into both the signature and the body. If they differed,
        // the server's recomputed signature would not match.
        final String timeStamp = String.valueOf(System.currentTimeMillis());
        // The signature is the MD5 hex of mobile, literal, code, literal, timestamp, in that
        // order. Changing the order or the literal changes the hash.
        final String sign = EncryptUtils.encryptMD5ToString(mobile + "SIGN_SALT_PLACEHOLDER" + mobileCode + "SIGN_SALT_PLACEHOLDER" + timeStamp);


        Gson gson = new Gson();
        // Gson turns the map into a flat JSON object with four string fields. HashMap iteration
        // order doesn't matter because JSON object keys are unordered.
        Map<String, String> postBody = new HashMap<>();
        postBody.put("mobile", mobile);
        postBody.put("mobileCode", mobileCode);
        postBody.put("timeStamp", timeStamp);
        postBody.put("sign", sign);
        String postBodyJsonStr = gson.toJson(postBody);
        // Sent as a JSON request body, while the code request passes its fields as separate call
        // arguments.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBodyJsonStr);

        RetrofitManager.getInstance().createReq(WeChatBindMobileApi.class)
                .WeChatBindMobileReg(LocalizationUtil.getToken(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> o) {
                        if (o.code() == 200) {
                            if (o.body().getCode() == 1) {
                                Toast.makeText(BindPhoneActivity.this, "绑定手机成功！", Toast.LENGTH_SHORT).show();
                                // On success the server's content becomes the new stored token, so
                                // later requests use it.
                                LocalizationUtil.saveToken(o.body().getContent());
                                BindPhoneActivity.this.finish();
                            } else {
                                // A body code other than 1, a non-200 status and a network error
                                // all show the same failure message.
                                Toast.makeText(BindPhoneActivity.this, "绑定手机失败！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(BindPhoneActivity.this, "绑定手机失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void _onError(String e) {
                        Log.i(TAG, "_onError: " + e);
                        Toast.makeText(BindPhoneActivity.this,"绑定手机失败！",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    public void getCode() {

        if (number.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        final String mobile = number.getText().toString().trim();
        final String timeStamp = String.valueOf(System.currentTimeMillis());
        // This signature covers only mobile and timestamp, because no code exists yet.
        final String sign = EncryptUtils.encryptMD5ToString(mobile + "SIGN_SALT_PLACEHOLDER" + timeStamp);

        //倒计时，先开始读秒 在获取验证码
        CountdownUtil.StartCountdown(60L, getCode);

        // The countdown has already started, so it keeps running even if this request fails.
        RetrofitManager.getInstance().createReq(GetCodeApi.class).getSmsForBindMobileReg(LocalizationUtil.getToken(), mobile, timeStamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        Log.i(TAG, "_onNext: " + response.code());
                        if (response.code() == 200) {
                            Log.i(TAG, "_onNext: " + response.body().getCode());
                            Log.i(TAG, "_onNext: " + response.body().getContent());
                            // On a 200 reply the body code is not checked, so the server's content
                            // is shown whether it reports success or not.
                            Toast.makeText(BindPhoneActivity.this, response.body().getContent(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BindPhoneActivity.this, "验证码请求失败！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void _onError(String e) {
                        // Errors are only logged here, with no toast, unlike submitNumber.
                        Log.i(TAG, "_onError: " + e);
                    }
                });
    }
}
