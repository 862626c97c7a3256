/*
 * Shows a refreshable list of opera entries fetched through articleList with a fixed set of
 * arguments, and opens a tapped entry in BrowserActivity. onCreate runs initView and getDate, then
 * copies an optional sevenDaysTimer extra into the inherited field. Each successful response
 * replaces dramaList and is passed to the adapter via refrashData, and pull-to-refresh calls
 * getDate again. The click listener reads dramaList by position, so it depends on that field
 * matching the adapter's data. Entries with precondition type 1 require login through toLogin
 * before openH5Activity runs.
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
import com.dratatix.sjswene.adapter.DramaListAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.DramaList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class DramaListActivity extends BaseAppCompatActivity {

    private static final String TAG = "DramaListActivity";
    public RecyclerView recyclerView;
    public DramaListAdapter dramaListAdapter;
    /**
     * Null until getDate's first successful response, then replaced by each new body.
     */
    public DramaList dramaList;
    public RefreshLayout refreshLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dramalist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("经典戏曲");
        initView();
        // The load is asynchronous, so the extras step below finishes before any response is
        // handled.
        getDate();
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("sevenDaysTimer")) {
            // Copied only when the extra is present; otherwise the inherited field keeps its
            // current value.
            sevenDaysTimer = extras.getInt("sevenDaysTimer");
        }
    }

    public void initView(){
        refreshLayout = findViewById(R.id.refreshLayout_drama);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh: ");
                getDate();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // Blocks touches on the list during a refresh so rows about to be replaced cannot be
        // tapped.
        refreshLayout.setDisableContentWhenRefresh(true);
        recyclerView = findViewById(R.id.id_drama_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //添加分割线
        recyclerView.addItemDecoration(new MyItemDecoration());

        // dramaList is null here; real rows reach the adapter only through refrashData in getDate.
        dramaListAdapter = new DramaListAdapter(DramaListActivity.this,dramaList);
        recyclerView.setAdapter(dramaListAdapter);
        dramaListAdapter.setOnItemClickListener(new DramaListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks the row up in this activity's dramaList, which matches the adapter once
                // getDate has passed it the same object.
                DramaList.ListBean listBean = dramaList.getList().get(position);
                String url = listBean.getUrl();
                // Entries without a URL cannot be opened, so the tap is ignored.
                if (url == null || url.isEmpty()) {
                    return;
                }
                // Type 1 entries need a logged-in user; the login callback opens the page only
                // when login succeeds.
                if (listBean.getPreconditionType() == 1 && !LocalizationUtil.isLogined()) {
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean isLogin, String message) {
                            if (isLogin) {
                                openH5Activity(listBean.getUrl(), listBean.getTitle(), listBean.getIsShare() == 1);
                            }
                        }
                    });
                } else {
                    // isShare of 1 becomes a true needshare flag; any other value becomes false.
                    openH5Activity(url, listBean.getTitle(), listBean.getIsShare() == 1);
                }
            }
        });
    }

    public void getDate() {
        // Every call uses the same fixed arguments; the request runs on the io scheduler and its
        // results reach the main thread, where views can be changed.
        NewPublicContentService.getInstance().articleList(19, 30, 1, DramaList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<DramaList>>() {
                    @Override
                    public void _onNext(Response<DramaList> response) {
                        // Closes the refresh header before updating the rows; _onError closes it
                        // too so a failed request does not leave it spinning.
                        refreshLayout.finishRefresh();
                        // Replacing the field keeps click lookups aligned with the list the
                        // adapter receives next.
                        dramaList = response.body();
                        dramaListAdapter.refrashData(dramaList);
                        dramaListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void _onError(String msg) {
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Opens BrowserActivity with url, title and needshare extras, calling
     * LocalizationUtil.syncNewH5Cookie first only for a logged-in user.
     */
    private void openH5Activity(String url, String title, boolean isShare) {
        if (LocalizationUtil.isLogined()) {
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(this, BrowserActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("title", title);
        extras.putBoolean("needshare", isShare);
        intent.putExtras(extras);
        startActivity(intent);
    }

}
