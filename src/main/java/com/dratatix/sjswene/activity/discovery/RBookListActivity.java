/*
 * Shows two lists of the same content: a horizontal top list from articleTopList, and below it a
 * vertical full list from articleList, both opening a tapped item's URL in BrowserActivity. The
 * two requests are chained rather than run in parallel. getRBooksHotListData always continues to
 * getRBooksListData, on success or error, and only the second request stops the refresh indicator,
 * so one pull-down covers both loads. Each list keeps its own response field (rBooksList for the
 * top row, rBooksList2 for the full list), and each click handler reads only its own field. Items
 * with preconditionType 1 require toLogin first when logged out.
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
import com.dratatix.sjswene.adapter.DiscoveryRBooksViewAdapter;
import com.dratatix.sjswene.adapter.RBooksListViewAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.RBooksList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

//图书资源列表
public class RBookListActivity extends BaseAppCompatActivity {
    private static final String TAG = "RBookListActivity";
    /**
     * Horizontal top-items row, filled from rBooksList.
     */
    public RecyclerView recyclerView_tstj;
    public RecyclerView recyclerView_list;
    /**
     * Adapter for the horizontal row. rBooksListViewAdapter serves the vertical list.
     */
    public DiscoveryRBooksViewAdapter rbooksVewAdapter;
    public com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
    /**
     * Response of articleTopList. It is null until that call succeeds.
     */
    public RBooksList rBooksList;
    /**
     * Response of articleList for the vertical list. It is null until that call succeeds.
     */
    public RBooksList rBooksList2;
    public RBooksListViewAdapter rBooksListViewAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rbooklist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("图书资源");
        initView();
        // Starts the chain. The full list is requested from inside the top-list callbacks.
        getRBooksHotListData();
    }

    public void initView(){
        refreshLayout = findViewById(R.id.refreshLayout_booklist);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh: ");
                // Refresh restarts the whole chain, not just the full list.
                getRBooksHotListData();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // Disables interaction with the content while the chain is running.
        refreshLayout.setDisableContentWhenRefresh(true);
        //最热书籍
        recyclerView_tstj =  findViewById(R.id.id_rbook_hot_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RBookListActivity.this);
        // The row scrolls sideways and, unlike the vertical list, gets no MyItemDecoration.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView_tstj.setLayoutManager(layoutManager);
        // rBooksList is still null here. The row fills in when articleTopList returns.
        rbooksVewAdapter = new DiscoveryRBooksViewAdapter(RBookListActivity.this,rBooksList);
        recyclerView_tstj.setAdapter(rbooksVewAdapter);
        rbooksVewAdapter.setOnItemClickListener(new DiscoveryRBooksViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes rBooksList, the top-list data, by the row's adapter position.
                List<RBooksList.ListBean> list = rBooksList.getList();
                final RBooksList.ListBean bean = list.get(position);

                String bean_url = bean.getUrl();
                // A null or empty URL makes the tap a no-op.
                if(bean_url!=null) {
                    if (!bean_url.isEmpty()) {
                        int preconditionType = bean.getPreconditionType();
                        // Login is required only for type 1 while logged out. For example, type 1
                        // when logged out calls toLogin, while type 0 opens the page directly.
                        if (preconditionType == 1 && !LocalizationUtil.isLogined()) {
                            //登录
                            toLogin(new LoginResult() {
                                @Override
                                public void onResponse(boolean ret, String values) {
                                    if (ret) {
                                        // Runs only after a successful login. When ret is false,
                                        // nothing opens.
                                        openH5Activity(bean.getUrl(), bean.getTitle(), bean.getIsShare() == 1);
                                    }
                                }
                            });
                        } else {
                            openH5Activity(bean_url, bean.getTitle(), bean.getIsShare() == 1);
                        }
                    }
                }


            }
        });
        recyclerView_list =  findViewById(R.id.id_rbook_list);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(RBookListActivity.this);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        recyclerView_list.setLayoutManager(layoutManager2);
        recyclerView_list.addItemDecoration(new MyItemDecoration());
        // rBooksList2 is null here too. Rows arrive through refrashData in getRBooksListData.
        rBooksListViewAdapter = new RBooksListViewAdapter(RBookListActivity.this,rBooksList2);
        recyclerView_list.setAdapter(rBooksListViewAdapter);
        rBooksListViewAdapter.setOnItemClickListener(new RBooksListViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads rBooksList2, not rBooksList, because this adapter shows the full list.
                List<RBooksList.ListBean> list = rBooksList2.getList();
                final RBooksList.ListBean bean = list.get(position);

                String bean_url = bean.getUrl();
                if(bean_url!=null) {
                    if (!bean_url.isEmpty()) {
                        int preconditionType = bean.getPreconditionType();
                        // Same login rule as the top row: only type 1 with no logged-in user goes
                        // through toLogin.
                        if (preconditionType == 1 && !LocalizationUtil.isLogined()) {
                            //登录
                            toLogin(new LoginResult() {
                                @Override
                                public void onResponse(boolean ret, String values) {
                                    if (ret) {
                                        openH5Activity(bean.getUrl(), bean.getTitle(), bean.getIsShare() == 1);
                                    }
                                }
                            });
                        } else {
                            openH5Activity(bean_url, bean.getTitle(), bean.getIsShare() == 1);
                        }
                    }
                }


            }
        });
    }
    //热门书籍
    public void getRBooksHotListData(){

        // Main-thread delivery lets the callbacks touch views. The arguments 22 and 6 are passed
        // to articleTopList as they stand.
        NewPublicContentService.getInstance().articleTopList(22,6,RBooksList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<RBooksList>>() {
                    @Override
                    public void _onError(String errMsg) {
                        // A failed top list still moves on to the full list. That second call is
                        // what eventually stops the refresh indicator.
                        getRBooksListData();
                    }
                    @Override
                    public void _onNext(Response<RBooksList> response) {
                        // The top-list field is replaced before the adapter is refreshed, so taps
                        // read the new data.
                        rBooksList = response.body();
                        rbooksVewAdapter.refrashData(rBooksList);
                        rbooksVewAdapter.notifyDataSetChanged();

                        // The full list is requested only after the top list has been updated, so
                        // the spinner covers both loads.
                        getRBooksListData();
                    }
                });

    }

    //图书列表
    public void getRBooksListData(){

        // Second step of the chain. The arguments 22, 30 and 1 are passed to articleList
        // unchanged.
        NewPublicContentService.getInstance().articleList(22,30,1,RBooksList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<RBooksList>>() {
                    @Override
                    public void _onError(String errMsg) {
                        // An error ends the refresh and leaves both lists as they were.
                        refreshLayout.finishRefresh();
                    }
                    @Override
                    public void _onNext(Response<RBooksList> response) {
                        // The field is replaced whole, and the click handler indexes this new
                        // list.
                        rBooksList2 = response.body();
                        rBooksListViewAdapter.refrashData(rBooksList2);
                        rBooksListViewAdapter.notifyDataSetChanged();

                        // The refresh is finished here, after the adapter has been notified, which
                        // closes the pull-down started in getRBooksHotListData.
                        refreshLayout.finishRefresh();
                    }
                });

    }

    private void openH5Activity(String url, String title, boolean needshare) {
        // The session cookie is synced before the web page opens, and only when a user is logged
        // in.
        if (LocalizationUtil.isLogined()) {
            LocalizationUtil.syncNewH5Cookie();
        }

        Intent intent = new Intent(RBookListActivity.this, BrowserActivity.class);
        Bundle bundle = new Bundle();
        // The values are packed as extras under the keys url, title and needshare.
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("needshare", needshare);

        intent.putExtras(bundle);
        startActivity(intent);
    }
}
