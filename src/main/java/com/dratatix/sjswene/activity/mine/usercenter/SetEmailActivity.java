/*
 * Sets the signed-in user's email through a verification code. Every click first stores the
 * trimmed email text in mail, then dispatches: getCode checks the email is filled, starts a
 * 60-second countdown on the code button and asks the server to send a code, while submitEmail
 * checks both fields and posts the token, mail and code. A reply of HTTP 200 with body code 1
 * counts as success; the submit path then closes the screen.
 */
package com.dratatix.sjswene.activity.mine.usercenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.GetVerifyCodeForModifyEmailApi;
import com.dratatix.sjswene.api.ModifyEmailApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.CountdownUtil;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class SetEmailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText email;
    private EditText code;
    private Button getCode;
    private Button submitEmail;
    private String TAG = "SetEmailActivity";
    private String mail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("设置邮箱");

        email = findViewById(R.id.et_email);
        code = findViewById(R.id.et_email_code);
        getCode = findViewById(R.id.btn_email_code);
        submitEmail = findViewById(R.id.btn_email_submit);

        getCode.setOnClickListener(this);
        submitEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // mail is read on each click before dispatch, so both requests use the address as it is at
        // the moment of the click.
        mail = email.getText().toString().trim();
        switch (v.getId()){
            case R.id.btn_email_code:   //获取验证码
                getCode();
                break;
            case R.id.btn_email_submit: //提交
                submitEmail();
                break;
        }
    }

    //提交
    private void submitEmail() {
        // The check reads the field again rather than mail, but both use the same trimmed text, so
        // an empty check here means mail is empty too.
        if (email.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (code.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        String  verifyCode = code.getText().toString().trim();

        Log.i(TAG, "submitEmail: "+mail+";"+verifyCode);
        //修改邮箱
        RetrofitManager.getInstance().createReq(ModifyEmailApi.class).
                ModifyEmailApiReg(LocalizationUtil.getToken(),mail,verifyCode).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        // Any reply other than HTTP 200 with code 1 is reported as a wrong code,
                        // whatever the server's reason.
                        if (response.code() == 200 && response.body().getCode() == 1){
                            DialogUtil.showShortInCenter("修改成功！");
                            finish();
                        }else {
                            DialogUtil.showShortInCenter("验证码错误！");
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        DialogUtil.showShortInCenter("修改失败！error");
                    }
                });
    }

    //获取验证码
    public void getCode(){
        if (email.getText().toString().trim().length() <= 0) {
            Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // The countdown starts before the request is sent, so it runs whether or not the send
        // succeeds.
        CountdownUtil.StartCountdown(60,getCode);

        //提交并获取验证码
        RetrofitManager.getInstance().createReq(GetVerifyCodeForModifyEmailApi.class).
                GetVerifyCodeForModifyEmailReg(LocalizationUtil.getToken(),mail).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        if (response.code() == 200 && response.body().getCode() == 1){
                            DialogUtil.showShortInCenter("验证码发送成功！");
                        }else{
                            // On failure the server's own content is shown rather than a fixed
                            // message.
                            DialogUtil.showShortInCenter(response.body().getContent());
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        // Network or parsing errors show this fixed text; the passed message is
                        // not used.
                        DialogUtil.showShortInCenter("验证码发送失败！error");
                    }
                });
    }
}
