/*
 * Shows a vertical, refreshable list of review entries loaded from NewPublicContentService, and
 * opens a tapped entry's URL in BrowserActivity. onCreate builds the RecyclerView, adapter and
 * refresh layout, then autoRefresh fires the OnRefreshListener, which calls getData for the first
 * load. Each successful response replaces activityReviewList and is passed to the adapter through
 * refrashData. The click listener reads activityReviewList by position, so it depends on that
 * field holding the same list the adapter shows. Entries with precondition type 1 go through
 * toLogin before openH5Activity runs.
 */
package com.dratatix.sjswene.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.other.MyItemDecoration;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.ActivityHistoryListAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.ActivityReviewList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class ActivityHistoryListActivity extends BaseAppCompatActivity {
    private static final String TAG = "ActivityHistoryListActivity";
    public ActivityHistoryListAdapter activityListViewAdapter;
    /**
     * Holds the list the click listener indexes into; getData swaps in a new object on each
     * success, so the adapter must receive the same object via refrashData to keep rows and clicks
     * aligned.
     */
    public ActivityReviewList activityReviewList;
    private RecyclerView mRecyclerView;
    RefreshLayout refreshLayout;
    int typeid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activitys_list;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("活动回顾");
        // Created before the adapter so the adapter starts with an empty model instead of null.
        activityReviewList = new ActivityReviewList();
        mRecyclerView = findViewById(R.id.rv_activity_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new MyItemDecoration());
        activityListViewAdapter = new ActivityHistoryListAdapter(this, activityReviewList);
        mRecyclerView.setAdapter(activityListViewAdapter);
        activityListViewAdapter.setOnItemClickListener(new ActivityHistoryListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position comes from the adapter, so this lookup is only correct while this field
                // and the adapter hold the same list.
                ActivityReviewList.ListBean listBean = activityReviewList.getList().get(position);
                String url = listBean.getUrl();
                // An entry without a URL has nothing to open, so the tap is ignored.
                if (url == null || url.isEmpty()) {
                    return;
                }
                // Type 1 entries need a logged-in user; any other type, or a user already logged
                // in, opens the page directly.
                if (listBean.getPreconditionType() == 1 && !LocalizationUtil.isLogined()) {
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean isLogin, String message) {
                            // Only a successful login continues to the page; otherwise the user
                            // stays on the list.
                            if (isLogin) {
                                // An isShare value of 1 becomes true for the needshare extra; 0 or
                                // any other value gives false.
                                openH5Activity(listBean.getUrl(), listBean.getTitle(), listBean.getIsShare() == 1);
                            }
                        }
                    });
                } else {
                    openH5Activity(url, listBean.getTitle(), listBean.getIsShare() == 1);
                }

            }
        });
        refreshLayout =  findViewById(R.id.refresh_activity_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        refreshLayout.setEnableScrollContentWhenLoaded(false);
        // autoRefresh triggers the listener registered above, so this call performs the first load
        // and shows the refresh animation while it runs.
        refreshLayout.autoRefresh();
        // Load-more stays off because getData uses fixed arguments and replaces the whole list
        // rather than appending a page.
        refreshLayout.setEnableLoadMore(false);
    }

    public void getData() {
        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // adapter and refresh layout are only touched from the UI thread; the fixed arguments mean
        // every refresh repeats the same query.
        NewPublicContentService.getInstance().articleList(28, 100, 1, ActivityReviewList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ActivityReviewList>>() {
                    @Override
                    public void _onNext(Response<ActivityReviewList> response) {
                        // The new body replaces the field first so later clicks index the list the
                        // adapter is about to show.
                        activityReviewList = response.body();

                        activityListViewAdapter.refrashData(activityReviewList);
                        activityListViewAdapter.notifyDataSetChanged();
                        // Ends the refresh animation after the rows are updated; _onError does the
                        // same so a failed request does not leave the header spinning.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void _onError(String msg) {
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Starts BrowserActivity with url, title and needshare extras; for a logged-in user
     * LocalizationUtil.syncNewH5Cookie runs first, before the browser is started.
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
