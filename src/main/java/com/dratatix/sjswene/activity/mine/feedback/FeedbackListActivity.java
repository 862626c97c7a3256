/*
 * Shows the full feedback list page by page in a pull-to-refresh layout, PAGECOUNT items per page.
 * The refresh and load-more listeners both set current_page and then call initData, which fetches
 * that page. On success, page 1 replaces feedbackList while later pages append to its list, and
 * the whole accumulated result is handed back to the adapter. A page shorter than PAGECOUNT ends
 * load-more. The first fetch comes from autoRefresh going through the refresh listener, so that
 * listener is registered before autoRefresh is called.
 */
package com.dratatix.sjswene.activity.mine.feedback;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.FeedbackActivityAdapter;
import com.dratatix.sjswene.api.FeedbackListApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.HotFeedback;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FeedbackListActivity extends BaseAppCompatActivity {
    private final String TAG = FeedbackListActivity.class.getSimpleName();
    /**
     * Page size sent with every request, and also the threshold below which a response ends
     * load-more.
     */
    private static final int PAGECOUNT = 20;
    /**
     * The page index starts at 1. Refresh resets it to 1, and load-more increments it before each
     * request (or requests page 1 while nothing has loaded) and steps it back if the request fails.
     */
    private int current_page = 1;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private FeedbackActivityAdapter adapter;
    /**
     * Accumulated result across all loaded pages; null until the first successful response, after
     * which later pages grow its list.
     */
    private HotFeedback feedbackList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("意见反馈");
        recyclerView = findViewById(R.id.rv_feedback_list);
        initView();
    }

    private void initView(){
        refreshLayout = findViewById(R.id.refreshLayout_feedback_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(FeedbackListActivity.this));
        // feedbackList is still null here; the adapter only gets real rows through refrashData
        // after the first response.
        adapter  = new FeedbackActivityAdapter(FeedbackListActivity.this,feedbackList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, so the next response replaces the list rather
                // than appending to it.
                current_page = 1;
                initData();
            }
        });
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.autoRefresh();//首次进入页面自动刷新数据

        refreshLayout.setEnableLoadMore(true);//开启自动加载功能
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is advanced before the request, so initData asks for the next page,
                // or page 1 again when no page has loaded yet.
                current_page = feedbackList == null ? 1 : current_page + 1;
                initData();
            }
        });
    }


    private void initData() {
        // current_page is read when the request is built, so each listener must set it before
        // calling initData.
        Observable<Response<HotFeedback>> response = RetrofitManager.getInstance().createReq(FeedbackListApi.class).FeedbackListReg(PAGECOUNT,current_page);
        response
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<HotFeedback>>() {
            @Override
            public void _onNext(Response<HotFeedback> feedback) {
                // listBeans holds only this page's items, for the end-of-data check below, since
                // on later pages the accumulated list is larger.
                List<HotFeedback.ListBean> listBeans = feedback.body().getList();
                // Page 1 replaces the accumulated result, and any other page appends its items to
                // the existing list. For example, after two full pages of 20, a third page of 7
                // items leaves 47 rows.
                if (current_page == 1){
                    feedbackList = feedback.body();
                }else{
                    List<HotFeedback.ListBean> list = feedbackList.getList();
                    list.addAll(feedback.body().getList());
                    feedbackList.setList(list);
                }
                // The adapter receives the full accumulated object, and notifyDataSetChanged
                // redraws every row.
                adapter.refrashData(feedbackList);
                adapter.notifyDataSetChanged();
                // For example, with PAGECOUNT 20, a page of 20 keeps load-more enabled, while a
                // page of 7 marks no more data so further pulls stop fetching.
                if (listBeans.size() < PAGECOUNT){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    refreshLayout.finishLoadMore();
                }
                // Both indicators are closed whichever gesture started the request, since initData
                // does not know which one it was.
                refreshLayout.finishRefresh();
            }

            @Override
            public void _onError(String msg) {
                // stop the refresh/load-more indicators so the list stays usable
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Example: a failed request for page 3 leaves current_page at 2, so the next
                // load-more asks for page 3 again.
                if (current_page > 1){
                    current_page --;
                }
            }
        });
    }
}
