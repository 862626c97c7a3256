/*
 * Shows a refreshable list of cultural teams fetched with teamList and opens a tapped team's URL
 * in BrowserActivity, using the team's name as the page title. onCreate runs initView and getDate,
 * then copies an optional sevenDaysTimer extra into the inherited field. Each successful response
 * replaces cTeamList and goes to the adapter via refrashData, and pull-to-refresh calls getDate
 * again. Unlike the other list screens, the click listener checks that data has arrived and that
 * the position is in range before reading a row. Teams with precondition type 1 require login
 * through toLogin before the page opens.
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
import com.dratatix.sjswene.adapter.CTeamListAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.CTeamList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * 文化团队列表
 */
public class CulturalTeamListActivity extends BaseAppCompatActivity {
    private static final String TAG = "CulturalTeamListActivity";
    public RecyclerView recyclerView;
    public CTeamListAdapter cTeamListAdapter;
    /**
     * Null until the first successful response; the click listener's guard handles taps that
     * arrive before then.
     */
    public CTeamList cTeamList;
    public RefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cteamlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("文化团队");
        initView();
        // The request is asynchronous, so its callbacks run after onCreate has finished, including
        // the extras step below.
        getDate();
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("sevenDaysTimer")) {
            // The inherited field is only overwritten when the extra is present; without it the
            // field keeps whatever value it already had.
            sevenDaysTimer = extras.getInt("sevenDaysTimer");
        }
    }

    public void initView(){
        refreshLayout = findViewById(R.id.refreshLayout_cteam);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh: ");
                getDate();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // Content is blocked during a refresh so rows cannot be tapped while the list is being
        // replaced.
        refreshLayout.setDisableContentWhenRefresh(true);
        recyclerView = findViewById(R.id.id_cteam_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds MyItemDecoration between rows, as the review list does.
        recyclerView.addItemDecoration(new MyItemDecoration());
        // cTeamList is still null here; the adapter gets real data only when getDate calls
        // refrashData.
        cTeamListAdapter = new CTeamListAdapter(CulturalTeamListActivity.this,cTeamList);
        recyclerView.setAdapter(cTeamListAdapter);
        cTeamListAdapter.setOnItemClickListener(new CTeamListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops taps that arrive before any data, after a null body, or with a stale
                // position, e.g. position 5 when the list has 5 items (indexes 0 to 4).
                if (cTeamList == null || cTeamList.getList() == null || position >= cTeamList.getList().size()) {
                    return;
                }
                CTeamList.ListBean listBean = cTeamList.getList().get(position);
                String url = listBean.getUrl();
                // A team without a URL has no page, so the tap is ignored.
                if (url == null || url.isEmpty()) {
                    return;
                }
                // Type 1 teams need a logged-in user; other types, or an existing login, open the
                // page directly.
                if (listBean.getPreconditionType() == 1 && !LocalizationUtil.isLogined()) {
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean isLogin, String message) {
                            if (isLogin) {
                                // The team's name is used as the browser title, and isShare of 1
                                // becomes a true needshare flag.
                                openH5Activity(listBean.getUrl(), listBean.getName(), listBean.getIsShare() == 1);
                            }
                        }
                    });
                } else {
                    openH5Activity(url, listBean.getName(), listBean.getIsShare() == 1);
                }
            }
        });
    }

    public void getDate() {
        // Fixed arguments, so every refresh repeats the same request; it runs on the io scheduler
        // and delivers results on the main thread for the view updates.
        NewPublicContentService.getInstance().teamList(1, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<CTeamList>>() {
                    @Override
                    public void _onNext(Response<CTeamList> response) {
                        // Closes the refresh header before updating rows; _onError also closes it
                        // so a failed request does not leave the header spinning.
                        refreshLayout.finishRefresh();
                        // The new body replaces the field so the click guard and lookups see the
                        // list the adapter is about to show.
                        cTeamList = response.body();
                        cTeamListAdapter.refrashData(cTeamList);
                        cTeamListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void _onError(String msg) {
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Starts BrowserActivity with url, title and needshare extras, first calling
     * LocalizationUtil.syncNewH5Cookie when the user is logged in.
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
