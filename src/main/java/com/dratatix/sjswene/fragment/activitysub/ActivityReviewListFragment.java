/*
 * Shows a review list in a vertical layout; the whole list is fetched on each pull-to-refresh and
 * load-more is switched off. autoRefresh triggers the refresh listener on creation. getData
 * replaces activityReviewList with each response and hands it to the adapter. Tapping an item with
 * a URL opens it in BrowserActivity, syncing the login cookie first when the user is logged in; no
 * login is demanded.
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
import com.dratatix.sjswene.activity.other.MyItemDecoration;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.ActivityHistoryListAdapter;
import com.dratatix.sjswene.model.ActivityReviewList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class ActivityReviewListFragment extends Fragment {
    private static final String TAG = ActivityReviewListFragment.class.getSimpleName();
    int typeid;
    private RecyclerView mRecyclerView;
    public ActivityHistoryListAdapter activityListViewAdapter;
    RefreshLayout refreshLayout;

    /**
     * Each response replaces this model as a whole. The click handler indexes its list by adapter
     * position, so it must be the model last passed to the adapter.
     */
    public ActivityReviewList activityReviewList;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_activitylist, null);

        final Bundle bundle = getArguments();
        // Needs an arguments Bundle; getInt gives 0 when "id" is absent.
        typeid = bundle.getInt("id");


        // An empty model lets the adapter start with a non-null list before data arrives.
        activityReviewList = new ActivityReviewList();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_general_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new MyItemDecoration());
        activityListViewAdapter = new ActivityHistoryListAdapter(getActivity(),activityReviewList);
        mRecyclerView.setAdapter(activityListViewAdapter);
        activityListViewAdapter.setOnItemClickListener(new ActivityHistoryListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                final ActivityReviewList.ListBean bean = activityReviewList.getList().get(position);
                String uri = bean.getUrl();
                if (uri != null && !uri.isEmpty()) {
                    // The cookie sync runs only for logged-in users, so the web page carries their
                    // session. The title comes from getTitle, and the share flag is on when
                    // isShare is 1.
                    if (LocalizationUtil.isLogined()) {
                        LocalizationUtil.syncNewH5Cookie();
                    }
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", uri);
                    bundle.putString("title", bean.getTitle());
                    bundle.putBoolean("needshare",bean.getIsShare()==1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // There is no page counter, so every refresh repeats the same single request.
                getData();
            }
        });
        refreshLayout.setEnableScrollContentWhenLoaded(false);//加载完成时不滚动列表
        refreshLayout.autoRefresh();
        // With load-more off, getData only ever has to finish the refresh header.
        refreshLayout.setEnableLoadMore(false);

        return view;
    }

    public void getData() {
            // One request with fixed arguments. The callbacks run on the main thread, so the
            // adapter and header can be updated directly.
            NewPublicContentService.getInstance()
                .articleList(28,100,1,ActivityReviewList.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ActivityReviewList>>() {
                    @Override
                    public void _onNext(Response<ActivityReviewList> e) {
                            // The list is replaced, not merged, so items from a previous refresh
                            // are dropped.
                            activityReviewList = e.body();
                        activityListViewAdapter.refrashData(activityReviewList);
                        activityListViewAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void _onError(String error) {
                        // On failure only the header closes, and the previously shown list stays
                        // in place.
                        refreshLayout.finishRefresh();
                    }
                });
    }


}
