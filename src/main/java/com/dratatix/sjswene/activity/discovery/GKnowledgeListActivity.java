/*
 * Loads one list of items from NewPublicContentService into a vertical, pull-to-refresh
 * RecyclerView and opens a tapped item's URL in BrowserActivity. initView must run before getDate,
 * because the success callback uses the adapter and refresh layout that initView creates.
 * gKnowledgeList holds the latest response and is read both by the adapter update and by the click
 * handler, which looks an item up by position. Items with preconditionType 1 go through toLogin
 * first when no user is logged in.
 */
package com.dratatix.sjswene.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.other.MyItemDecoration;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.GknowledgeListAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.GKnowledgeList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

//群文知识列表
public class GKnowledgeListActivity extends BaseAppCompatActivity {
    /**
     * Log tag, used only when a refresh starts.
     */
    private static final String TAG = "GKnowledgeListActivity";
    public RecyclerView recyclerView;
    public GknowledgeListAdapter gknowledgeListAdapter;
    public com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
    /**
     * Most recent response body. It is null until the first successful fetch.
     */
    public GKnowledgeList gKnowledgeList;

    @Override
    protected int getLayoutId() {
        // initView looks up refreshLayout_gknowledge and id_gknowledge_list inside this layout.
        return R.layout.activity_gknowledgelist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("群文知识");
        initView();
        // Unlike the other list screens, no intent extras are read here.
        getDate();
    }

    public void initView(){
        refreshLayout = findViewById(R.id.refreshLayout_gknowledge);
        // Every pull-down repeats the same single fetch, since no paging exists and load-more is
        // disabled.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh: ");
                getDate();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // Disables interaction with the content while a refresh is in progress.
        refreshLayout.setDisableContentWhenRefresh(true);
        recyclerView =  findViewById(R.id.id_gknowledge_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(GKnowledgeListActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration());
        // gKnowledgeList is still null at this point. Data reaches the adapter later via
        // refrashData.
        gknowledgeListAdapter = new GknowledgeListAdapter(GKnowledgeListActivity.this,gKnowledgeList);
        recyclerView.setAdapter(gknowledgeListAdapter);
        gknowledgeListAdapter.setOnItemClickListener(new GknowledgeListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes straight into gKnowledgeList, which relies on both
                // holding the same list in the same order.
                List<GKnowledgeList.ListBean> list = gKnowledgeList.getList();
                // Declared final so the login callback below can use it after toLogin returns.
                final GKnowledgeList.ListBean bean = list.get(position);

                String bean_url = bean.getUrl();
                // A missing or empty URL leaves the tap with no effect.
                if(bean_url!=null) {
                    if (!bean_url.isEmpty()) {
                        int preconditionType = bean.getPreconditionType();
                        // Only type 1 combined with a logged-out user triggers login. Any other
                        // type, or a logged-in user, goes straight to openH5Activity.
                        if (preconditionType == 1 && !LocalizationUtil.isLogined()) {
                            //登录
                            toLogin(new LoginResult() {
                                @Override
                                public void onResponse(boolean ret, String values) {
                                    // A failed or cancelled login (ret false) opens nothing.
                                    if (ret) {
                                        openH5Activity(bean.getUrl(), bean.getTitle(), bean.getIsShare() == 1);
                                    }
                                }
                            });
                        }else {
                            openH5Activity(bean_url, bean.getTitle(), bean.getIsShare() == 1);
                        }
                    }
                }


            }
        });
    }

    public void getDate(){

        // The request is subscribed on io and observed on the main thread, so the callbacks can
        // update views. The arguments 21, 30 and 1 are passed to articleList unchanged.
        NewPublicContentService.getInstance().articleList(21,30,1,GKnowledgeList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<GKnowledgeList>>() {
                    @Override
                    public void _onError(String errMsg) {
                        // The spinner is stopped on error too. The old rows remain visible.
                        refreshLayout.finishRefresh();
                    }
                    @Override
                    public void _onNext(Response<GKnowledgeList> response) {
                        refreshLayout.finishRefresh();

                        // The field is replaced wholesale, so later taps index the new list.
                        gKnowledgeList = response.body();
                        gknowledgeListAdapter.refrashData(gKnowledgeList);
                        // A full notifyDataSetChanged follows refrashData so that every row
                        // rebinds.
                        gknowledgeListAdapter.notifyDataSetChanged();
                    }
                });

    }

    private void openH5Activity(String url, String title, boolean needshare) {
        // The session cookie is synced for the web page only when a user is logged in.
        if (LocalizationUtil.isLogined()) {
            LocalizationUtil.syncNewH5Cookie();
        }

        Intent intent = new Intent(GKnowledgeListActivity.this, BrowserActivity.class);
        Bundle bundle = new Bundle();
        // The values travel as extras under the keys url, title and needshare.
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("needshare", needshare);

        intent.putExtras(bundle);
        startActivity(intent);
    }
}
