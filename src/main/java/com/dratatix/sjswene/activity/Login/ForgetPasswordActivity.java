/*
 * Password reset screen that collects a phone number, an SMS verification code and a new password.
 * The code button hands the phone number to SmsCaptchaCoordinator. Submit checks that all three
 * fields are filled, then posts them as JSON to NewAuthApi.resetPassword. The request runs on an
 * io thread and the reply is handled on the main thread. A successful reply closes the screen; any
 * other reply shows a message and leaves the screen open. The click handlers read views that
 * initView binds during onCreate.
 */
package com.dratatix.sjswene.activity.Login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewAuthApi;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * 功能：找回密码界面
 */

public class ForgetPasswordActivity extends BaseAppCompatActivity  implements View.OnClickListener {

    //用户名
    public EditText loginname;
    //验证码
    public EditText code;
    //验证码发送按钮
    public Button code_bt;
    //密码
    public EditText password;
    //提交
    public Button submmit_bt;

    public ForgetPasswordActivity(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolBarTitle("找回密码");

        initView();
    }

    /**
     * Binds the views and registers this activity as the click listener for both buttons, so
     * onClick can tell them apart by view id.
     */
    public void initView(){
        loginname = findViewById(R.id.id_forget_loginname);
        code = findViewById(R.id.id_forget_code);
        code_bt = findViewById(R.id.id_forget_codebt);
        code_bt.setOnClickListener(this);
        password = findViewById(R.id.id_forget_password);
        submmit_bt = findViewById(R.id.id_forget_submmit);
        submmit_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_forget_codebt:
                getCode();
                break;
            case R.id.id_forget_submmit:
                submmitReset();
                break;
        }
    }

    /**
     * The check is on raw length only, so a field holding just spaces passes and is sent as typed.
     */
    public void getCode(){
        if(loginname.getText().length()<=0){
            DialogUtil.showShortInCenter("手机不能为空！");
            return;
        }
        // Passes the phone text, the fixed value 2 and the button itself to the coordinator, which
        // is also handed the activity as its first argument.
        SmsCaptchaCoordinator.send(this, loginname.getText().toString(), 2, code_bt);
    }

    /**
     * Fields are checked in a fixed order (phone, code, password), and only the first empty one is
     * reported before returning.
     */
    public void submmitReset(){

        if(loginname.getText().length()<=0){
            DialogUtil.showShortInCenter("手机不能为空！");
            return;
        }
        if(code.getText().length()<=0){
            DialogUtil.showShortInCenter("验证码不能为空！");
            return;
        }
        if(password.getText().length()<=0){
            DialogUtil.showShortInCenter("密码不能为空！");
            return;
        }
        // The map is serialized by Gson into a flat JSON object with the keys mobile, verifyCode
        // and newPassword, for example {"mobile":"123","verifyCode":"4567","newPassword":"x"}. A
        // HashMap does not fix the key order.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", loginname.getText().toString());
        map.put("verifyCode", code.getText().toString());
        map.put("newPassword", password.getText().toString());

        String mapJson = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapJson);

        NewApiClient.getInstance()
                .publicService(NewAuthApi.class)
                .resetPassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {
                    // Success needs three things: an HTTP 2xx status, a parsed envelope and the
                    // envelope's own success flag. A 200 reply whose envelope reports failure
                    // takes the else branch.
                    @Override
                    public void _onNext(Response<ApiEnvelope<Object>> response) {
                        ApiEnvelope<Object> body = response.body();
                        if (response.isSuccessful() && body != null && body.isSuccess()) {
                            // Shows the server's message when present, otherwise a local default,
                            // and only then closes the screen.
                            DialogUtil.showShortInCenter(body.getMessage() != null ? body.getMessage() : "密码重置成功");
                            finish();
                        } else {
                            DialogUtil.showShortInCenter(body != null ? body.getMessage() : "密码重置失败");
                        }
                    }

                    @Override
                    public void _onError(String error) {
                        DialogUtil.showShortInCenter("密码重置失败！error");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpassword;
    }

}
