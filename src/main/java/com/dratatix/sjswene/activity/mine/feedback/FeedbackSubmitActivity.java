/*
 * Collects feedback text and a phone number, checks them locally, and posts them as a JSON body
 * together with the stored token. submitData runs on each button tap, and any failed check shows a
 * short message and returns before a request is made. A success needs both HTTP status 200 and a
 * body code of 1, and it shows a dialog whose button closes this screen. Any other outcome shows a
 * failure message and leaves the form filled, so the user can try again.
 */
package com.dratatix.sjswene.activity.mine.feedback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.FeedbackApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.Feedback;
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

import rx.Observable;
import rx.schedulers.Schedulers;

public class FeedbackSubmitActivity extends BaseAppCompatActivity {
    private Button submit;
    private EditText feedbackContext,phoneNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back_submit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("提交反馈");

        feedbackContext = findViewById(R.id.et_context_feedback);
        phoneNum = findViewById(R.id.et_num_feedback);
        // Numeric input only shapes the keyboard; the number's format is still decided by the
        // checks in submitData.
        phoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        submit = findViewById(R.id.btn_submit_feedback);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(view);
                submitData();
            }
        });
    }

    private void submitData() {
        // The content is not trimmed, so text of only spaces passes the empty check; the phone is
        // trimmed before its checks.
        String context = feedbackContext.getText().toString();
        String phone = phoneNum.getText().toString().trim();
        // Checks run in order: content present, phone present, phone format. The first failing
        // check shows its message and returns, so one tap gives at most one message.
        if (TextUtils.isEmpty(context)){
            DialogUtil.showShortInCenter("内容不能为空！");
            return;
        }
        if (TextUtils.isEmpty(phone)){
            DialogUtil.showShortInCenter("手机不能为空！");
            return;
        }
        // The whole trimmed string must match the library's exact mobile-number pattern, so any
        // extra character makes it fail.
        if (!RegexUtils.isMobileExact(phone)) {
            DialogUtil.showShortInCenter("手机格式不正确！");
            return;
        }
        // The keys body and contact become the two fields of the JSON object that Gson produces
        // from this map.
        Map<String, Object> params = new HashMap<>();
        params.put("body",context);
        params.put("contact",phone);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        // The body is sent with an explicit JSON media type and UTF-8 charset, so non-ASCII
        // feedback text is encoded as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramsJson);

        Observable<Response<Feedback>> responseObservable =
                RetrofitManager.getInstance().createReq(FeedbackApi.class).FeedbackReg(LocalizationUtil.getToken(),requestBody);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<Feedback>>() {
                    @Override
                    public void _onNext(Response<Feedback> feedbackResponse) {
                        // Success needs both checks: an HTTP 200 whose body code is anything other
                        // than 1 is treated as a failed submission.
                        if (feedbackResponse.code() == 200 && feedbackResponse.body().getCode() == 1){
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FeedbackSubmitActivity.this);
                            dialogBuilder.setTitle("提示");
                            dialogBuilder.setMessage("您的意见反馈已提交成功，感谢您的参与，工作人员会在24小时内按顺序回复，可在\"我的反馈\"中查看回复。");
                            dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The screen closes only from the dialog button, so the
                                    // confirmation stays visible until the user dismisses it.
                                    FeedbackSubmitActivity.this.finish();
                                }
                            });
                            dialogBuilder.show();
                        }else {
                            // On a rejected submission the form keeps its text, so tapping submit
                            // again resends the same content.
                            DialogUtil.showShortInCenter("提交失败！");
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        // Errors delivered here get a different message text from a rejected
                        // response, and the form is likewise left as is.
                        DialogUtil.showShortInCenter("提交失败！error");
                    }
                });
    }
}
