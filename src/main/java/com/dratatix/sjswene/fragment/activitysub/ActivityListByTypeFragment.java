/*
 * Lists the activities of one type, taken from the "id" argument, in a vertical list with
 * pull-to-refresh and paged load-more and no local cache. autoRefresh fires the refresh listener,
 * which resets current_page to 1 and calls getData; load-more raises the page and calls getData
 * again. getData replaces activityList on page 1 or appends later pages, passes it to the adapter
 * and settles the refresh header and load-more footer. Tapping an item opens its URL in
 * BrowserActivity, going through login first when the item requires it.
 */
package com.dratatix.sjswene.fragment.activitysub;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.ActivityTypeListAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.ActivityList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class ActivityListByTypeFragment extends Fragment {
    private static final String TAG = ActivityListByTypeFragment.class.getSimpleName();
    int typeid;
    private RecyclerView mRecyclerView;
    public ActivityTypeListAdapter activityListViewAdapter;
    RefreshLayout refreshLayout;

    public ActivityList activityList;

    private static final int PAGECOUNT = 30;//每页的总数为30个
    /**
     * One-based page for the next request. Load-more raises it, an error lowers it again, and
     * refresh resets it to 1.
     */
    private int current_page = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_activitylist, null);

        final Bundle bundle = getArguments();
        // typeid is sent as the fifth filter argument in getData. getInt returns 0 if the
        // arguments lack "id", and a null arguments Bundle would throw here.
        typeid = bundle.getInt("id");


        // An empty model gives the adapter a non-null list before the first response arrives.
        activityList = new ActivityList();
        mRecyclerView = view.findViewById(R.id.id_general_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        activityListViewAdapter = new ActivityTypeListAdapter(getActivity(), activityList);
        mRecyclerView.setAdapter(activityListViewAdapter);
        activityListViewAdapter.setOnItemClickListener(new ActivityTypeListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                final ActivityList.ListBean bean = activityList.getList().get(position);
                String uri = bean.getUrl();
                if (uri != null && !uri.isEmpty()) {
                    if (bean.getPreconditionType() == 1 && !LocalizationUtil.isLogined()) {//如果前置条件为登录且没有登录
                        ((BaseAppCompatActivity) getActivity()).toLogin(new LoginResult() {
                            @Override
                            public void onResponse(boolean success, String message) {
                                if (success) {
                                    openH5Activity(bean.getUrl(), bean.getName(), bean.getIsShare() == 1);
                                }
                            }
                        });
                    } else {
                        openH5Activity(uri, bean.getName(), bean.getIsShare() == 1);
                    }
                }
            }
        });


        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes _onNext replace the list instead of appending to it.
                current_page = 1;
                getData();
            }
        });
        refreshLayout.setEnableScrollContentWhenLoaded(true);//加载完成时滚动列表显示新的内容
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Integer division bounds paging. A total of 45 gives 45 / 30 = 1, so only page 2
                // is fetched; at page 2 the footer closes without a request.
                if (current_page <= activityList.getTotal() / PAGECOUNT) {
                    current_page++;
                    getData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        return view;
    }

    public void getData() {
        NewPublicContentService.getInstance()
                .activityMapList("", "", "50000000", "0", String.valueOf(typeid), "0", "0", "0", "0", PAGECOUNT, current_page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ActivityList>>() {
                    @Override
                    public void _onNext(Response<ActivityList> e) {
                        if (current_page == 1) {
                            activityList = e.body();
                        } else {
                            // Appends the new page to the existing list in place and copies page
                            // and total from the response.
                            List<ActivityList.ListBean> listBeans = activityList.getList();
                            listBeans.addAll(e.body().getList());
                            activityList.setList(listBeans);
                            activityList.setPage(e.body().getPage());
                            activityList.setTotal(e.body().getTotal());
                        }
                        activityListViewAdapter.refrashData(activityList);
                        activityListViewAdapter.notifyDataSetChanged();

                        refreshLayout.finishRefresh();
                        // On page 1, loading ends when the total fits in one page. Later pages end
                        // it once the held list reaches the total, e.g. 45 items after page 2 of a
                        // total of 45.
                        if (current_page == 1) {
                            if (activityList.getTotal() <= PAGECOUNT) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            if (activityList.getTotal() <= activityList.getList().size()) {//等于或者数据过多
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void _onError(String error) {
                        // Reverts the load-more increment so the same page is retried; page 1
                        // stays.
                        if (current_page > 1) {
                            current_page--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }


    /**
     * When logged in, the login cookie is synced for web content. BrowserActivity then opens with
     * "url", "title" and "needshare" extras.
     */
    private void openH5Activity(String url, String title, boolean needShare) {
        if (LocalizationUtil.isLogined()) {
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("needshare", needShare);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
