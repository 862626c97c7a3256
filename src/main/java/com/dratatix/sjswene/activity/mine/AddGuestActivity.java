/*
 * Posts a guest's name, phone and remark for the eventTimeId given in the launching intent, using
 * the stored token, when the add button is tapped. If the server's body code is 1, it sets result
 * 1 and finishes. Every HTTP 200 reply shows the server's content message, and any other status
 * shows a generic failure toast.
 */
package com.dratatix.sjswene.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.api.ActivitysTicketAddApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.AddGuestModel;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class AddGuestActivity extends BaseAppCompatActivity {
    private static final String TAG = "AddGuestActivity";
    private EditText nameEtext;
    private EditText phoneEtext;
    private EditText remarkEtext;
    private Button add_bt;
    private String eventTimeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addguest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("添加人员");
        // Read once at creation. getStringExtra returns null if the caller didn't supply the
        // extra, and that value is then passed to the request unchanged.
        eventTimeId = getIntent().getStringExtra("eventTimeId");
        initView();
    }

    private void initView() {
        nameEtext = (EditText) findViewById(R.id.add_guest_name);
        phoneEtext = (EditText) findViewById(R.id.add_guest_phone);
        remarkEtext = (EditText) findViewById(R.id.add_guest_remark);
        add_bt = (Button) findViewById(R.id.add_guest_bt);
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGuest();
            }
        });

    }

    public void addGuest() {
        // The fields are read at tap time with no local checks, so empty text is sent as empty
        // strings.
        RetrofitManager.getInstance().createReq(ActivitysTicketAddApi.class).addGuest(LocalizationUtil.getToken(), eventTimeId, nameEtext.getText().toString(), phoneEtext.getText().toString(), 1, remarkEtext.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<AddGuestModel>>() {
                    @Override
                    public void _onNext(Response<AddGuestModel> result) {
                        // The HTTP status is checked first. Inside a 200 reply, a body code of 1
                        // marks a successful add.
                        if (result.code() == 200) {
                            if (result.body().getCode() == 1) {
                                // Result code 1 lets the starting activity know through
                                // onActivityResult that a guest was added.
                                AddGuestActivity.this.setResult(1);
                                AddGuestActivity.this.finish();
                            }
                            // Runs for every 200 reply. After a success the server's message still
                            // shows while the screen closes, and for any other body code it is the
                            // only feedback.
                            DialogUtil.showShortInCenter(result.body().getContent());
                        } else {
                            DialogUtil.showShortInCenter("添加失败");
                        }
                    }

                    @Override
                    public void _onError(String e) {
                        DialogUtil.showShortInCenter("网络错误");
                    }
                });
    }
}
