/*
 * Shows a three-column grid of digital resources loaded from the public content service, and opens
 * a tapped item in BrowserActivity. onCreate builds the views through initView and then calls
 * getData. Pull-to-refresh calls getData again. Each response body is stored in sourcebean and
 * handed to the adapter. The item click handler reads that same sourcebean to find the URL and
 * title, so what is shown and what is opened both follow the latest response.
 */
package com.dratatix.sjswene.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.SourcesViewAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.main.ResourcesGridLayoutManager;
import com.dratatix.sjswene.model.DigitalResource;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class DigitalResourceActivity extends BaseAppCompatActivity {

    private final static String TAG = "DigitalResourceActivity";
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView_resources;
    public SourcesViewAdapter resourcesViewAdapter;
    /**
     * Holds the last response body. It is null until the first request returns, and it is replaced
     * each time _onNext runs.
     */
    public DigitalResource sourcebean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resources;
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("数字资源");
        initView();
        getData();
    }

    public void initView(){
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_source);
        // Pulling down sends the same request again. finishRefresh in either getData callback ends
        // the refresh.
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
        // Content is locked while a refresh runs, so rows cannot be tapped until finishRefresh is
        // called.
        refreshLayout.setDisableContentWhenRefresh(true);
        recyclerView_resources = (RecyclerView) findViewById(R.id.id_recyclerview_resource);
        // Three spans per row, scrolling vertically.
        ResourcesGridLayoutManager manager = new ResourcesGridLayoutManager(this, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_resources.setLayoutManager(manager);
        // sourcebean is still null here because getData has not run yet. The adapter only gets
        // real data later through refrashData.
        resourcesViewAdapter = new SourcesViewAdapter(this, sourcebean);
        recyclerView_resources.setAdapter(resourcesViewAdapter);
        resourcesViewAdapter.setOnItemClickListener(new SourcesViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(DigitalResourceActivity.this, BrowserActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes sourcebean's list directly, so the adapter's rows must keep
                // the order of getList(). needshare is always false on this page.
                bundle.putString("url", sourcebean.getList().get(position).getUrl());
                bundle.putString("title", sourcebean.getList().get(position).getTitle());
                bundle.putBoolean("needshare", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    public void getData(){
        // Requests the article list with fixed arguments on an IO thread and delivers the result
        // on the main thread, where the views may be touched.
        NewPublicContentService.getInstance().articleList(44, 30, 1, DigitalResource.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<DigitalResource>>() {
                    @Override
                    public void _onNext(Response<DigitalResource> digtalResourceResponse) {
                        // The body is stored without checking the HTTP status. The adapter then
                        // gets the new data and is notified, in that order.
                        sourcebean = digtalResourceResponse.body();
                        resourcesViewAdapter.refrashData(sourcebean);
                        resourcesViewAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void _onError(String msg) {
                        // On failure only the refresh indicator is stopped, and the grid keeps
                        // what it showed before.
                        refreshLayout.finishRefresh();
                    }
                });
    }

}
