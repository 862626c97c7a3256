/*
 * Books places for an activity, either for a logged-in user or for a guest who verifies a phone
 * number with an SMS code. The activity's details arrive as JSON in the intent and fill the header
 * fields, and initView hides one of two layouts depending on login state. onResume refreshes a
 * logged-in user's profile and, if no phone is bound, forces a choice between binding one and
 * leaving. The seat counter orderNum, kept between 1 and 3, is sent with whichever booking request
 * submmit picks.
 */
package com.dratatix.sjswene.activity.huodong;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.mine.BindPhoneActivity;
import com.dratatix.sjswene.api.GetMobileCodeApi;
import com.dratatix.sjswene.api.SubmmitOrderApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.ActivityDetail;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.OrderTicketResult;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.CountdownUtil;
import com.dratatix.sjswene.utils.DateUtil;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.dratatix.sjswene.utils.UserInfoUtil;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class OrderActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Seats to book; it starts at 1 and onClick keeps it within 1 to 3.
     */
    private int orderNum = 1;
    private int id;
    private boolean isActivity;
    private ActivityDetail activityDetail;

    /**
     * Views filled in initView; phone shows the profile number of a logged-in user.
     */
    TextView title, time, address, phone, num;
    Button reduce, add, getCode_bt, submmit_bt;
    EditText phone_et, code_et;
    LinearLayout order_logined_linear;
    LinearLayout order_unlogin_linear;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("预订");
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        isActivity = bundle.getBoolean("isActivity");
        // The "detail" extra holds an ActivityDetail serialized as JSON. It must be parsed before
        // initView, which reads the name, start time and address from it.
        String detailJson = bundle.getString("detail");
        Gson gson = new Gson();
        activityDetail = gson.fromJson(detailJson, ActivityDetail.class);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from BindPhoneActivity, so the binding
        // check repeats each time while the profile still shows no bound phone.
        if (isLogined()) {
            //更新用户信息
            UserInfoUtil.getUserInfo(new UserInfoUtil.Callback() {
                @Override
                public void onResponse(boolean isSuccess, int errorCode, UserInfo userInfo) {
                    if (isSuccess) {
                        // A mobile of "-" or an isBindMobile of 0 both count as unbound; either
                        // one opens the dialog.
                        if (userInfo.getMobile().equals("-") || userInfo.getIsBindMobile() == 0) {
                            showAlertBindMobile();
                        }
                        // Login state is checked again inside the callback before the phone text
                        // is set from the locally stored user info.
                        if (isLogined()) {
                            phone.setText(LocalizationUtil.getUserInfo().getMobile());
                        }
                    }
                }
            });
        }
    }

    /**
     * Choosing to bind opens BindPhoneActivity; the return button and the back key both finish
     * this activity.
     */
    public void showAlertBindMobile() {
        new MaterialDialog.Builder(this)
                .content("此登录账号未绑定手机，请绑定手机后操作！")
                .positiveText("去绑定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = new Intent(OrderActivity.this, BindPhoneActivity.class);
                        startActivity(intent);
                    }
                })
                .negativeText("返回")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // A repeat count of 0 reacts only to the first event of a held back key.
                        // Returning false leaves the event unconsumed, so the dialog still handles
                        // it as well.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            finish();
                        }
                        return false;
                    }
                })
                .show();
    }

    /**
     * Fills the header from activityDetail, formatting the start time with DateUtil, and wires the
     * counter, code and submit buttons to onClick.
     */
    public void initView() {
        title = (TextView) findViewById(R.id.id_order_title);
        title.setText(activityDetail.getName());

        time = (TextView) findViewById(R.id.id_order_time);
        time.setText(DateUtil.StringDateToString(activityDetail.getStartTime()));
        address = (TextView) findViewById(R.id.id_order_address);
        address.setText(activityDetail.getAddress());

        phone = (TextView) findViewById(R.id.id_order_phone);
        if (isLogined()) {
            phone.setText(LocalizationUtil.getUserInfo().getMobile());
        }

        reduce = (Button) findViewById(R.id.id_order_reduce);
        num = (TextView) findViewById(R.id.id_oerder_num);
        add = (Button) findViewById(R.id.id_order_add);
        reduce.setOnClickListener(this);
        add.setOnClickListener(this);

        phone_et = (EditText) findViewById(R.id.id_order_phone_et);
        code_et = (EditText) findViewById(R.id.id_order_code_et);
        getCode_bt = (Button) findViewById(R.id.id_order_code_bt);
        getCode_bt.setOnClickListener(this);
        submmit_bt = (Button) findViewById(R.id.id_order_submmit);
        submmit_bt.setOnClickListener(this);

        order_logined_linear = (LinearLayout) findViewById(R.id.id_order_logined_linear);
        order_unlogin_linear = (LinearLayout) findViewById(R.id.id_order_unlogin_linear);

        // One of the two layouts is hidden: logged-in users keep their profile phone, and guests
        // keep the phone and code inputs that submmit and getCode read.
        if (isLogined()) {
            order_unlogin_linear.setVisibility(View.GONE);
        } else {
            order_logined_linear.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_order_reduce:
                // At the limits a tap does nothing. With orderNum at 3 the add button returns
                // before changing anything, while reduce from 3 gives 2 and shows "2".
                if (orderNum == 1) {
                    return;
                }
                orderNum--;
                num.setText(orderNum + "");
                break;
            case R.id.id_order_add:
                if (orderNum == 3) {
                    return;
                }
                orderNum++;
                num.setText(orderNum + "");
                break;
            case R.id.id_order_submmit:
                submmit();
                break;
            case R.id.id_order_code_bt:
                getCode();
                break;
            default:
        }
    }

    public void submmit() {

        // A logged-in booking sends the token, the ID from activityDetail, the stored phone and
        // orderNum. Success needs HTTP 200 and a body code above 0; otherwise the body's content
        // or a failure message is shown.
        if (isLogined()) {
            RetrofitManager.getInstance().createReq(SubmmitOrderApi.class)
                    .SubmmitReg(LocalizationUtil.getToken(), activityDetail.getID(), LocalizationUtil.getUserInfo().getMobile(), orderNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                        @Override
                        public void _onNext(final Response<NormalBean> response) {
                            if (response.code() == 200) {
                                if (response.body().getCode() > 0) {
                                    DialogUtil.showShortInCenter("预订成功！");
                                    finish();
                                } else {
                                    DialogUtil.showShortInCenter(response.body().getContent());
                                }
                            } else {
                                // A non-200 status gives a fixed message, and _onError shows a
                                // separate one.
                                DialogUtil.showShortInCenter("预订失败！error");
                            }
                        }

                        @Override
                        public void _onError(String error) {
                            DialogUtil.showShortInCenter("预订失败 error");
                        }
                    });
        } else {
            // A guest needs a non-empty phone and code before the guest booking request is sent.
            if (phone_et.getText().toString().length() == 0 || phone_et.getText().toString() == null) {
                DialogUtil.showShortInCenter("请输入手机号后操作");
                return;
            }
            if (code_et.getText().toString().length() == 0 || code_et.getText().toString() == null) {
                DialogUtil.showShortInCenter("请输入验证码后操作");
                return;
            }
            RetrofitManager.getInstance().createReq(SubmmitOrderApi.class)
                    .UnloginSubmmitReg(activityDetail.getID(), phone_et.getText().toString(), orderNum, code_et.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<Response<OrderTicketResult>>() {
                        @Override
                        public void _onNext(final Response<OrderTicketResult> response) {
                            if (response.code() == 200) {
                                if (response.body().getCode() > 0) {
                                    DialogUtil.showShortInCenter("预订成功！");
                                    // The ticket in the reply is saved as the login token, which
                                    // turns the guest into a logged-in user. The screen closes
                                    // only once the following profile fetch succeeds, so if that
                                    // fetch fails it stays open.
                                    LocalizationUtil.saveToken(response.body().getTicket());
                                    UserInfoUtil.getUserInfo(new UserInfoUtil.Callback() {
                                        @Override
                                        public void onResponse(boolean isSuccess, int errorCode, UserInfo userInfo) {
                                            if (isSuccess) {
                                                finish();
                                            }
                                        }
                                    });
                                } else {
                                    DialogUtil.showShortInCenter(response.body().getContent());
                                }
                            } else {
                                DialogUtil.showShortInCenter("预订失败");
                            }
                        }

                        @Override
                        public void _onError(String error) {
                            DialogUtil.showShortInCenter("预订失败 error");
                        }
                    });
        }
    }

    /**
     * Requests an SMS verification code for the phone typed in phone_et, which must be non-empty;
     * guest bookings need that code.
     */
    public void getCode() {
        if (phone_et.getText().toString().length() == 0 || phone_et.getText().toString() == null) {
            DialogUtil.showShortInCenter("请输入手机号后操作");
            return;
        }
        // The 60-second countdown on the code button starts before the request is sent, so it runs
        // even when sending the code fails.
        CountdownUtil.StartCountdown(60L, getCode_bt);
        RetrofitManager.getInstance().createReq(GetMobileCodeApi.class)
                .GetMobileCodeReg(phone_et.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(final Response<NormalBean> response) {
                        if (response.code() == 200) {
                            // Whatever code the body carries, its content text is shown; only a
                            // non-200 reply or an error shows the fixed failure message.
                            if (response.body().getCode() == 1) {
                                //成功
                                DialogUtil.showShortInCenter(response.body().getContent());
                            } else {
                                DialogUtil.showShortInCenter(response.body().getContent());
                            }
                        } else {
                            DialogUtil.showShortInCenter("验证码发送失败！error");
                        }
                    }

                    @Override
                    public void _onError(String error) {
                        DialogUtil.showShortInCenter("验证码发送失败 error");
                    }
                });

    }

}
