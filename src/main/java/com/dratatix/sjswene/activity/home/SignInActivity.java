/*
 * Shows a monthly sign-in calendar, lets the user sign in for today, and links to the score detail
 * and points mall screens. onCreate builds the views in initView and then loads the month held in
 * currentTime through getData. The month buttons shift currentTime and reload, and a successful
 * Sign resets it to now and reloads. currentTime is shared state: it picks the month on screen,
 * and getData drops any reply whose requested time no longer matches it.
 */
package com.dratatix.sjswene.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.mine.IntegralMallActivity;
import com.dratatix.sjswene.activity.mine.MyScoreActivity;
import com.dratatix.sjswene.adapter.SignInCalendarAdapter;
import com.dratatix.sjswene.api.SignInApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.main.WrappableGridLayoutManager;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.SignCalendar;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DateUtil;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * Description : 签到
 */

public class SignInActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SignInActivity";
    private ImageButton lastMouth;
    private ImageButton nextMouth;
    private ImageButton sign_bt;
    private TextView num_tv;
    private Button detail_bt;
    private Button mall_bt;
    private TextView tv_ymd;
    private RecyclerView recyclerView;
    private SignInCalendarAdapter signInCalendarAdapter;
    private SignCalendar signCalendar;
    /**
     * Date of the month on screen, starting at the current time. Month navigation moves it and
     * getData compares replies against it, so it must be updated before getData is called.
     */
    private String currentTime=DateUtil.getNowTime();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signin;
    }

    @Override
    protected int getCloseImg() {
        return R.mipmap.icon_back_light;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("每日签到");
        initView();
        getData(currentTime);
    }


    public void initView() {
        lastMouth = (ImageButton) findViewById(R.id.id_last_month);
        nextMouth = (ImageButton) findViewById(R.id.id_next_month);
        lastMouth.setOnClickListener(this);
        nextMouth.setOnClickListener(this);

        sign_bt=(ImageButton) findViewById(R.id.id_qd_bt);
        sign_bt.setOnClickListener(this);
        num_tv=(TextView) findViewById(R.id.id_wd_jifen);
        detail_bt=(Button) findViewById(R.id.id_jifen_detail_bt);
        detail_bt.setOnClickListener(this);
        mall_bt=(Button) findViewById(R.id.id_jifen_mall);
        mall_bt.setOnClickListener(this);

        tv_ymd=(TextView) findViewById(R.id.id_calendar_mouth);
        recyclerView = (RecyclerView) findViewById(R.id.id_calendar);

        // The grid has seven columns, so cells wrap after every seventh item the adapter supplies.
        WrappableGridLayoutManager gvManager = new WrappableGridLayoutManager(this, 7);
        recyclerView.setLayoutManager(gvManager);
        signInCalendarAdapter = new SignInCalendarAdapter(this);
        recyclerView.setAdapter(signInCalendarAdapter);

        signInCalendarAdapter.setOnItemClickListener(new SignInCalendarAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    public void getData(final String time) {
        // The header is rebuilt from currentTime, converted from the full date format to
        // year-month, before the request goes out. It changes at once, while the calendar cells
        // wait for the reply.
        tv_ymd.setText(DateUtil.StringDateToStringByFormat(currentTime, DateUtil.DEFAULT_FORMAT_YMD_Normal, DateUtil.DEFAULT_FORMAT_YM));
        // The saved token and the requested time are the only inputs to the calendar request.
        String token = LocalizationUtil.getToken();
        RetrofitManager.getInstance().createReq(SignInApi.class)
                .getReg(token, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<SignCalendar>>() {
                    @Override
                    public void _onNext(Response<SignCalendar> response) {
                        // A reply is applied only on HTTP 200 and only if time still equals
                        // currentTime. After two quick taps on the back button, the reply for the
                        // first month may arrive while currentTime already holds the second; that
                        // reply is ignored, so an older month cannot overwrite the view.
                        if (response.code() == 200 && time.equals(currentTime)) {
                            signCalendar=response.body();
                            // The adapter gets the day list together with currentTime, then
                            // notifyDataSetChanged redraws every cell; the score line is refreshed
                            // from the same body.
                            signInCalendarAdapter.refrashData(signCalendar.getList(),currentTime);
                            signInCalendarAdapter.notifyDataSetChanged();
                            num_tv.setText("我的积分："+response.body().getUserScore());
                        }
                    }

                    @Override
                    public void _onError(String error) {
                    }
                });
    }
    public void Sign(){
        String token = LocalizationUtil.getToken();
        RetrofitManager.getInstance().createReq(SignInApi.class)
                .signReg(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        if (response.code() == 200) {
                            DialogUtil.showShortInCenter(response.body().getContent());
                            // After a successful sign-in the calendar jumps back to the current
                            // month, even if the user had paged elsewhere, and getData reloads
                            // that month and the score text.
                            currentTime= DateUtil.getNowTime();
                            getData(currentTime);
                        }
                    }

                    @Override
                    public void _onError(String error) {
                    }
                });
    }
    @Override
    public void onClick(View view) {
        // The month buttons change currentTime before calling getData, which both guards replies
        // and sets the header; the other buttons sign in or open the score detail and points mall
        // screens.
        switch (view.getId()) {
            case R.id.id_last_month:
                currentTime=DateUtil.getMonthAgo(currentTime);
                getData(currentTime);
                break;
            case R.id.id_next_month:
                currentTime=DateUtil.getMonthAfter(currentTime);
                getData(currentTime);
                break;
            case R.id.id_qd_bt:
                Sign();
                break;
            case R.id.id_jifen_detail_bt:
                startActivity(new Intent(SignInActivity.this, MyScoreActivity.class));
                break;
            case R.id.id_jifen_mall:
                startActivity(new Intent(SignInActivity.this, IntegralMallActivity.class));
                break;
            default:
        }
    }


}
