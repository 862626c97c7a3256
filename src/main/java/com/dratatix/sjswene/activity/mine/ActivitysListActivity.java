/*
 * Shows a pull-to-refresh vertical list of events loaded with the stored token, and opens
 * InspectTicketActivity for the tapped row. onCreate sets up the views in initView, then initData
 * attaches the adapter and click handler and makes the first getData call. Later loads come only
 * from the pull-down gesture. Each response body is kept in listForTicket so the click handler can
 * map a row position back to its eventTimeId, and each load ends the refresh animation on success
 * and on error.
 */
package com.dratatix.sjswene.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.other.MyItemDecoration;
import com.dratatix.sjswene.adapter.ActivityListAdapter;
import com.dratatix.sjswene.api.ActivityListForTicketApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.ActivityListForTicket;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class ActivitysListActivity extends BaseAppCompatActivity {
    private static final String TAG = "ActivitysListActivity";
    private RecyclerView recyclerView;
    private ActivityListAdapter adapter;
    /**
     * Latest response body. The adapter and the click handler read the same object, so a row
     * position is also an index into getDataList.
     */
    private ActivityListForTicket listForTicket;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activitys_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("活动列表");
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_activity_list);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_activity_list);
        smartRefreshLayout.setEnablePureScrollMode(false);
        // Load-more is off, so the pull-down refresh is the only way to reload after the first
        // fetch.
        smartRefreshLayout.setEnableLoadMore(false);
        // Content is blocked during a refresh, so rows can't be tapped while the list is being
        // replaced.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    /**
     * Must run after initView because it uses recyclerView. It ends with the first fetch, so the
     * adapter exists before any response arrives.
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration());
        adapter = new ActivityListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new ActivityListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ActivitysListActivity.this, InspectTicketActivity.class);
                // Appending "" turns the id into a String, so the extra is stored as a string and
                // not as a number.
                intent.putExtra("eventTimeId", listForTicket.getDataList().get(position).getEventTimeId() + "");
                startActivity(intent);
            }
        });
        getData();
    }

    public void getData() {
        // The request runs on the IO scheduler and the result comes back on the main thread, which
        // lets the callbacks touch the adapter and the refresh layout.
        RetrofitManager.getInstance().createReq(ActivityListForTicketApi.class).ActivityListForTicketReg(LocalizationUtil.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ActivityListForTicket>>() {
                    @Override
                    public void _onNext(Response<ActivityListForTicket> result) {
                        listForTicket = result.body();
                        adapter.setData(listForTicket);
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void _onError(String e) {
                        Log.i(TAG, "onError: ");
                        // Also called on error, so a failed reload doesn't leave the refresh
                        // header spinning.
                        smartRefreshLayout.finishRefresh();
                    }
                });
    }
}
