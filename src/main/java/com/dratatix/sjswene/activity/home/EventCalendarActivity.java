/*
 * Shows a one-week date strip and the activities for the selected day, loaded from the public
 * content service by date. currentDate and time7DayList are the shared state. The toolbar's today
 * button, the previous/next arrows and a tap on a day each set currentDate, rebuild the
 * Sunday-to-Saturday week with update7DayList when the week changes, and then call getData.
 * getData fills both adapters and the month header from one response. The activity list click
 * handler later reads the same calendarList to open an entry in BrowserActivity, asking for login
 * first when the entry requires it.
 */
package com.dratatix.sjswene.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.CalendarActivityAdapter;
import com.dratatix.sjswene.adapter.CalendarAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.main.WrappableGridLayoutManager;
import com.dratatix.sjswene.model.CalendarList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DateUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class EventCalendarActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private final static String TAG = "EventCalendarActivity";
    public RecyclerView recyclerView_calendar;
    public CalendarAdapter calendarAdapter;
    public CalendarActivityAdapter calendarActivityAdapter;
    public RecyclerView recyclerView_activity;
    /**
     * Last response that came back with HTTP 200. The list click handler indexes into it, so it
     * must match what calendarActivityAdapter shows.
     */
    public CalendarList calendarList;

    private ImageButton left;
    private ImageButton right;
    private TextView time_tv;

    /**
     * Seven yyyyMMdd strings for the shown week, with index 0 the Sunday and index 6 the Saturday.
     * update7DayList rebuilds it in place, and the same object is passed to calendarAdapter.
     */
    private List<String> time7DayList = new ArrayList<>();
    // 当前选中的的日期
    private String currentDate;
    // 今天
    private String today;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_eventcalendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("活动日历");
        // The listener is registered before today is assigned below, but it only reads today when
        // tapped, after onCreate has finished.
        setRightItemImg(R.drawable.icon_today, new OnRightItemClickLisener() {
            @Override
            public void onClick(View v) {
                // 点击跳转至 今天
                currentDate = today;
                update7DayList();
                getData(today);
            }
        });
        initView();
        // 获取今日日期
        today = DateUtil.getNowTime();
        // 设置 默认 current
        currentDate = today;
        // update7DayList computes the week from currentDate, so currentDate must be set before
        // this call.
        update7DayList();
        // 获取网络数据
        getData(today);

    }

    public void initView(){

        time_tv = (TextView) findViewById(R.id.id_calendar_YM);
        left = (ImageButton) findViewById(R.id.id_calendar_left);
        left.setOnClickListener(this);
        right = (ImageButton) findViewById(R.id.id_calendar_right);
        right.setOnClickListener(this);
        recyclerView_calendar = (RecyclerView) findViewById(R.id.id_activity_calendar_date);
        WrappableGridLayoutManager manager = new WrappableGridLayoutManager(this, 7);
        recyclerView_calendar.setLayoutManager(manager);
        calendarAdapter = new CalendarAdapter(this);
        recyclerView_calendar.setAdapter(calendarAdapter);
        calendarAdapter.setOnItemClickListener(new CalendarAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // 点击后 更新日历 item状态
                currentDate = time7DayList.get(position);
                // A tapped day is always inside the shown week, so time7DayList is not rebuilt.
                // The position maps straight to its entry because the adapter was given this list.
                getData(currentDate);
            }
        });

        // 活动列表部分
        recyclerView_activity = (RecyclerView) findViewById(R.id.id_activity_calendar_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_activity.setLayoutManager(linearLayoutManager);
        calendarActivityAdapter = new CalendarActivityAdapter(this);
        recyclerView_activity.setAdapter(calendarActivityAdapter);
        calendarActivityAdapter.setOnItemClickListener(new CalendarActivityAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // 点击事件
                final CalendarList.ListBean bean = calendarList.getList().get(position);
                // Rows without a URL do nothing when tapped.
                String bannerUrl = bean.getUrl();
                if (bannerUrl != null && !bannerUrl.isEmpty()) {
                    // Entries with preconditionType 1 need a logged-in user. The page opens only
                    // if login succeeds; otherwise the tap is dropped.
                    if (bean.getPreconditionType() == 1 && !LocalizationUtil.isLogined()) {
                        toLogin(new LoginResult() {
                            @Override
                            public void onResponse(boolean isSuccess, String responseBody) {
                                if (isSuccess) {
                                    openH5Activity(bean.getUrl(), bean.getName(), bean.getIsShare() == 1);
                                }
                            }
                        });
                    } else {
                        // isShare equal to 1 passes true for needshare, and any other value passes
                        // false.
                        openH5Activity(bannerUrl, bean.getName(), bean.getIsShare() == 1 ? true : false);
                    }
                }
            }
        });
    }

    public void getData(String date){
        // The request runs on an IO thread, and results are delivered on the main thread.
        NewPublicContentService.getInstance().activityListByDate(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new HttpResultSubscriber<Response<CalendarList>>() {
                    @Override
                    public void _onNext(Response<CalendarList> calendarResponse) {
                        // Only HTTP 200 updates the views. Any other code leaves the previous
                        // strip, list and header on screen.
                        if (calendarResponse.code() == 200) {
                            calendarList = calendarResponse.body();
                            // The strip adapter receives the server's day list together with
                            // currentDate and the locally built seven dates.
                            calendarAdapter.refrashData(calendarList.getDayList(),  currentDate, time7DayList);
                            calendarAdapter.notifyDataSetChanged();
                            calendarActivityAdapter.refrashData(calendarList.getList());
                            calendarActivityAdapter.notifyDataSetChanged();
                            // The header text comes from the response's content field rather than
                            // being formatted locally.
                            time_tv.setText(calendarList.getContent());
                        }
                    }

                    // Errors are ignored: no message is shown and the views keep their previous
                    // state.
                    @Override
                    public void _onError(String msg) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_calendar_left:{
                // 点击之前一周
                // 每次刷新后更新选中的日期
                currentDate = getDayByIndex(time7DayList.get(0), -7);
                update7DayList();
                getData(currentDate);
                break;
            }
            case R.id.id_calendar_right:{
                // 点击之后一周
                currentDate = getDayByIndex(time7DayList.get(6), 1);
                update7DayList();
                getData(currentDate);
                break;
            }
            default:break;
        }
    }

    // 获取index天 偏移量的 日期,返回 yyyyMMdd 的日期格式，index相对于传入的day，之前为负号 -
    public String getDayByIndex(String day, int index){
        // Output is always yyyyMMdd. That output is parsed again by this method and by
        // update7DayList, so DEFAULT_FORMAT_YMD_Normal must read the same text.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtils.string2Date(day, DateUtil.DEFAULT_FORMAT_YMD_Normal));
        // Adding to DAY_OF_MONTH rolls over month and year boundaries. For example, -7 from the
        // 3rd of a month gives a day in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, index);
        return format.format(calendar.getTime());
    }


    public void update7DayList(){
        // The list is cleared in place instead of replaced because getData passes this same list
        // object to calendarAdapter.
        if (this.time7DayList.size() > 0)
            time7DayList.clear();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int indexWeek = TimeUtils.getValueByCalendarField(currentDate, DateUtil.DEFAULT_FORMAT_YMD_Normal, Calendar.DAY_OF_WEEK);

        for (int i = 0; i < 7; i++){
            // The offset i-(indexWeek-1) starts at the week's Sunday. For a Wednesday (indexWeek
            // 4) the offsets run from -3 to +3, giving Sunday through Saturday with currentDate at
            // index 3.
            time7DayList.add(getDayByIndex(currentDate, -(indexWeek-i-1)));
        }
    }
    /**
     * 打开更多活动h5界面
     * @param bannerUrl
     * @param bannerTitle
     * @param isShare
     */
    private void openH5Activity(String bannerUrl, String bannerTitle, boolean isShare) {
        // syncNewH5Cookie runs only for logged-in users, and it completes before startActivity is
        // called.
        if (LocalizationUtil.isLogined()){
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(this, BrowserActivity.class);
        Bundle bundle = new Bundle();
        // Uses the same extra keys as the resource grid: url, title and needshare.
        bundle.putString("url", bannerUrl);
        bundle.putString("title", bannerTitle);
        bundle.putBoolean("needshare", isShare);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
