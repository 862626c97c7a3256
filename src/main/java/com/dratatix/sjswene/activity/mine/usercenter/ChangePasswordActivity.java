/*
 * Changes the signed-in user's password. The submit button checks that both fields are filled,
 * then submmit turns the two values into a JSON body and posts it with the token. A reply of HTTP
 * 200 with body code 1 shows success and closes the screen; anything else shows a failure toast
 * and leaves the form open.
 */
package com.dratatix.sjswene.activity.mine.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.ModifyPasswordApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class ChangePasswordActivity extends BaseAppCompatActivity {

    private EditText old_pass;
    private EditText new_pass;
    private Button submmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changepass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("修改密码");
        old_pass = findViewById(R.id.id_old_pass);
        new_pass = findViewById(R.id.id_new_pass);
        submmit = findViewById(R.id.id_changepass_submmit);
        submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isEmpty is checked without trimming, so a value made only of spaces passes these
                // checks.
                if (old_pass.getText().toString().isEmpty()){
                    DialogUtil.showShortInCenter("请输入原密码");
                    return;
                }
                if (new_pass.getText().toString().isEmpty()){
                    DialogUtil.showShortInCenter("请输入新密码");
                    return;
                }
                submmit();
            }
        });

    }

    public void submmit(){

        Gson gson = new Gson();

        //request
        Map<String ,String > m = new HashMap<>();

        // Keys are sent exactly as spelled here, so they must match the field names the server
        // expects.
        m.put("OldPasswrod",old_pass.getText().toString());
        m.put("NewPassword",new_pass.getText().toString());
        String json = gson.toJson(m);
        // Gson turns the map into an object such as {"OldPasswrod":"a","NewPassword":"b"}, posted
        // with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);


        RetrofitManager.getInstance().createReq(ModifyPasswordApi.class).
                ModifyReg(LocalizationUtil.getToken(),body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        // Both the HTTP status and the body code must match; a 200 reply with
                        // another code counts as failure.
                        if (response.code() == 200 && response.body().getCode() == 1) {
                            DialogUtil.showShortInCenter("修改成功");
                            finish();
                        }else {
                            DialogUtil.showShortInCenter("修改失败");
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        DialogUtil.showShortInCenter("修改失败 error");
                    }
                });

    }

}
