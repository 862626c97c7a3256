/*
 * Lists the interactive entries returned by the app-modules endpoint and opens a tapped one
 * through InteractiveUtil. onCreate builds the views in initView and loads once, and
 * pull-to-refresh repeats getData. A response replaces interactiveList only when the HTTP call,
 * the envelope and its data all succeed. The click handler reads that same interactiveList to get
 * the action type, withToken value, URL and title for the tapped row.
 */
package com.dratatix.sjswene.activity.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.InteractiveListAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.Interactive;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewCommonApi;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.InteractiveUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class InteractiveListActivity extends BaseAppCompatActivity {

    private final static String TAG = "InteractiveListActivity";
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView_inter;
    public InteractiveListAdapter interactivewAdapter;
    public Interactive interactiveData;
    /**
     * Null until the first accepted response. The adapter refresh and the click handler both use
     * it, so list positions and rows must match.
     */
    public List<Interactive> interactiveList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interactive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("互动参与");
        initView();
        getData();
    }

    public void initView(){
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_interactive_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 拉动该activity刷新数据
                Log.i(TAG, "onRefresh: ");
                getData();
            }
        });
        // 不启用加载更多，刷新时禁止操作内容
        refreshLayout.setEnableLoadMore(false);
        // Content is locked during a refresh and unlocked by finishRefresh in either getData
        // callback.
        refreshLayout.setDisableContentWhenRefresh(true);
        recyclerView_inter = (RecyclerView) findViewById(R.id.interactive_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_inter.setLayoutManager(linearLayoutManager);
        // interactiveList is still null at this point, and rows arrive later through refrashData.
        interactivewAdapter = new InteractiveListAdapter(this, interactiveList);
        recyclerView_inter.setAdapter(interactivewAdapter);
        interactivewAdapter.setOnItemClickListener(new InteractiveListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // All four values come from the entry at the same position and are passed straight
                // to InteractiveUtil.
                InteractiveUtil.openInteractivePage(InteractiveListActivity.this,
                        interactiveList.get(position).getActionType(),
                        interactiveList.get(position).getWithToken(),
                        interactiveList.get(position).getActionUrl(),
                        interactiveList.get(position).getTitle());
            }
        });
    }

    public void getData(){
        // Queries the app modules with the fixed argument 1001 on an IO thread and handles the
        // result on the main thread.
        NewApiClient.getInstance().publicService(NewCommonApi.class)
                .appModules(1001)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<List<Interactive>>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<List<Interactive>>> envelopeResponse) {
                        ApiEnvelope<List<Interactive>> envelope = envelopeResponse.body();
                        // Four checks guard the replacement: HTTP success, a non-null body, the
                        // envelope's success flag and non-null data. If any check fails, the old
                        // list stays on screen.
                        if (envelopeResponse.isSuccessful() && envelope != null && envelope.isSuccess() && envelope.getData() != null) {
                            interactiveList = envelope.getData();
                            interactivewAdapter.refrashData(interactiveList);
                            interactivewAdapter.notifyDataSetChanged();
                        }
                        // The refresh is stopped whether or not the data was accepted, so the
                        // indicator never stays stuck after a reply.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void _onError(String msg) {
                        // A network failure also ends the refresh but leaves the list unchanged.
                        refreshLayout.finishRefresh();
                    }
                });
    }
}
