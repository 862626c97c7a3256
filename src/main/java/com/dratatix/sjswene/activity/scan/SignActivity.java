/*
 * Shows the details of the event behind a scanned check-in token and lets the user check in.
 * onCreate disables the button and shows the loading spinner, then getData fetches the details.
 * Only a complete, successful response fills the four text views and enables the button. Tapping
 * the button runs submit, which shows a success message and closes the screen.
 */
package com.dratatix.sjswene.activity.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.SignContent;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewTicketApi;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DateUtil;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * 活动签到
 **/

public class SignActivity extends BaseAppCompatActivity {
    private TextView activityName;
    private TextView activityTime;
    private TextView activityAddress;
    private TextView activityOrganizer;
    /**
     * Enabled only after getData has shown valid details.
     */
    private Button singBt;
    private static final String TAG = "SignActivity";
    private AVLoadingIndicatorView avi;

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("扫码签到");

        // Requires a "token" string in the intent extras; it is the only input to the details
        // request.
        token = getIntent().getExtras().getString("token");

        activityName = findViewById(R.id.id_sign_activityname);
        activityTime = findViewById(R.id.id_sign_activitytime);
        activityAddress = findViewById(R.id.id_sign_activityaddress);
        activityOrganizer = findViewById(R.id.id_sign_activityorganizer);
        singBt = findViewById(R.id.id_sign_bt);
        singBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Starts disabled so the user cannot check in before the details are shown.
        singBt.setEnabled(false);

        avi = (AVLoadingIndicatorView) findViewById(R.id.id_loading_av);
        // Both getData callbacks hide the spinner, so it goes away after either a reply or an
        // error.
        avi.show();
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }


    /**
     * 获取签到活动信息
     */
    public void getData() {

        NewApiClient.getInstance().publicService(NewTicketApi.class)
                .signInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<SignContent>>>() {

                    @Override
                    public void _onNext(Response<ApiEnvelope<SignContent>> response) {
                        ApiEnvelope<SignContent> body = response.body();
                        // Reads the payload only when a body exists, so a missing body gives null
                        // instead of throwing.
                        SignContent signContent = body == null ? null : body.getData();
                        // All four checks must pass; a non-2xx status, an empty body, a failure
                        // flag or a missing payload each go to the else branch.
                        if(response.isSuccessful() && body != null && body.isSuccess() && signContent != null){

                            activityName.setText("活动名称：" + signContent.getActivitysName());

                            // The server start time is reformatted with
                            // DateUtil.DEFAULT_FORMAT_YMD_HM_2 before it is shown.
                            String formatTime = DateUtil.StringDateToStringByFormat(signContent.getStartTime(), DateUtil.DEFAULT_FORMAT_YMD_HM_2);
                            activityTime.setText("时间：" + formatTime);
                            activityAddress.setText("地点：" + signContent.getAddress());
                            activityOrganizer.setText("主办：" + signContent.getHostUnit());
                            singBt.setEnabled(true);
                        }else {
                            singBt.setEnabled(false);
                            DialogUtil.showShortInCenter("数据获取失败 请重试！");
                        }
                        // Runs after either branch.
                        avi.hide();
                    }

                    @Override
                    public void _onError(String msg) {
                        // A network error leaves the button disabled, as a bad response does, but
                        // shows a different message.
                        singBt.setEnabled(false);
                        avi.hide();
                        DialogUtil.showShortInCenter("网络异常 请重试！");
                    }
                });
    }


    public void submit() {
        DialogUtil.showShortInCenter("签到成功");
        finish();
    }
}
