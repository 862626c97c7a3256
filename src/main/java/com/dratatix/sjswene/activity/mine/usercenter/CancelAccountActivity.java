/*
 * Lets the signed-in user delete their account after confirming. onCreate fills the nickname and
 * mobile fields from UserInfoUtil, the back button closes the screen, and the cancel button opens
 * a confirm dialog whose positive button calls cancelRequest. cancelRequest sends the token; when
 * the reply is HTTP 200 with body code 1, it shows the server's message, calls loginOut and starts
 * MainActivity.
 */
package com.dratatix.sjswene.activity.mine.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.AccountCancelApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.main.MainActivity;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.dratatix.sjswene.utils.UserInfoUtil;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class CancelAccountActivity extends BaseAppCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    private static final String TAG = "CancelAccountActivity";

    private Button cancelbutton,backButton;
    private TextView cancel_bindId,cancel_bindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("注销账号");

        cancel_bindId = findViewById(R.id.id_cancel_bindId);
        cancel_bindPhone = findViewById(R.id.id_cancel_bindPhone);
        backButton = findViewById(R.id.id_cancel_account_back);
        cancelbutton = findViewById(R.id.id_cancel_account_bt);


        // Only a successful lookup with non-empty values replaces the text, so on failure the
        // fields keep whatever the layout shows.
        UserInfoUtil.getUserInfo(new UserInfoUtil.Callback() {
            @Override
            public void onResponse(boolean succ, int code, UserInfo user) {
                if (succ){
                    if (!TextUtils.isEmpty(user.getNickName())){
                        cancel_bindId.setText(user.getNickName());
                    }
                    if (!TextUtils.isEmpty(user.getMobile())){
                        cancel_bindPhone.setText(user.getMobile());
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button has no listener, so it only closes the dialog; the request
                // is sent only from the positive button.
                new AlertDialog.Builder(CancelAccountActivity.this)
                        .setTitle("提示")
                        .setMessage("您确定要注销账号吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelRequest();
                            }
                        })
                        .setNegativeButton("取消",null)
                        .show();
            }
        });

    }

    //请求注销
    public void cancelRequest(){
        // The reply is observed on the main thread so toasts and starting an activity can run
        // inside the callbacks; the subscription is not kept.
        RetrofitManager.getInstance().createReq(AccountCancelApi.class).
                accountCancel(LocalizationUtil.getToken()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        // A non-200 reply falls through with no message; a 200 reply whose body
                        // code is not 1 shows the server's content if there is any.
                        if (response.code() == 200){
                            if (response.body().getCode() == 1){
                                if (!TextUtils.isEmpty (response.body().getContent())) {
                                    DialogUtil.showShortInCenter(response.body().getContent());
                                }

                                // loginOut is called before MainActivity is started; this activity
                                // itself is not finished here.
                                loginOut();

                                Intent textIntent = new Intent(CancelAccountActivity.this, MainActivity.class);
                                startActivity(textIntent);

                            }else {
                                if (!TextUtils.isEmpty (response.body().getContent())) {
                                    DialogUtil.showShortInCenter(response.body().getContent());
                                }
                            }
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        // The error text passed in is not shown; the user always gets this fixed
                        // message.
                        DialogUtil.showShortInCenter("注销出错，请稍后再试！");
                    }
                });
    }
}
