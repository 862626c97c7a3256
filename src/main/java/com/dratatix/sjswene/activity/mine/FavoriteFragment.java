/*
 * Shows one list of favorites, events or facilities, chosen by the "typeid" argument, loaded with
 * the stored token. onCreateView inflates the layout, reads typeid, sets up the adapter, click
 * handler and pull-to-refresh, then loads. onResume loads again. Each load stores the body in
 * activityFavorite, hands it to the adapter with typeid, and ends the refresh on success and on
 * error. A tap maps the row position to that item's objID and opens the matching detail screen.
 */
package com.dratatix.sjswene.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.facility.FacilityDetailActivity;
import com.dratatix.sjswene.activity.huodong.ActvitiyDetailActivity;
import com.dratatix.sjswene.activity.other.MyItemDecoration;
import com.dratatix.sjswene.adapter.FavoriteActivityAdapter;
import com.dratatix.sjswene.api.ActivityFavoriteApi;
import com.dratatix.sjswene.model.ActivityFavorite;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class FavoriteFragment extends Fragment {
    private FavoriteActivityAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared by the adapter and the click handler. It is null until the first response arrives.
     */
    private ActivityFavorite activityFavorite;
    private LinearLayoutManager linearLayoutManager;
    private String typeid;
    private String TAG="FavoriteFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activitylist, null);
        // Expects the fragment to be created with arguments that hold "typeid", as
        // FavoriteActivity does.
        typeid=getArguments().getString("typeid");
        Log.i(TAG, "onCreateView: "+typeid);
        recyclerView = (RecyclerView) view.findViewById(R.id.id_general_recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        initView();
        getData();
        return view;
    }

    private void initView() {
        // Built while activityFavorite is still null. Real data reaches the adapter later through
        // setData.
        adapter = new FavoriteActivityAdapter(getContext(), activityFavorite);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FavoriteActivityAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position){
                Log.i(TAG, "onItemClick: "+activityFavorite.getList().get(position).getObjID());
                // typeid picks the target: "1" opens facility detail and "3" opens event detail.
                // Any other value makes a tap do nothing.
                if("1".equals(typeid)){
                    int id=activityFavorite.getList().get(position).getObjID();
                    Intent intent=new Intent(getActivity(), FacilityDetailActivity.class);
                    Bundle bundle=new Bundle();
                    // Both targets receive the objID as an int extra under "id".
                    bundle.putInt("id",id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if("3".equals(typeid)){
                    Intent intent = new Intent(getActivity(), ActvitiyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", activityFavorite.getList().get(position).getObjID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();

            }
        });

    }

    public void getData(){
        Log.i(TAG, "getData: "+typeid);
        RetrofitManager.getInstance()
                .createReq(ActivityFavoriteApi.class)
                .ActivityFavoriteReg(LocalizationUtil.getToken(), typeid, "50", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ActivityFavorite>>() {
                    @Override
                    public void _onNext(Response<ActivityFavorite> result) {
                        // The body replaces the previous list outright; rows are not merged.
                        activityFavorite = result.body();
                        adapter.setData(activityFavorite,typeid);
                        // The list is redrawn right after the new data is set.
                        adapter.notifyDataSetChanged();
                        finishRefresh();
                    }

                    @Override
                    public void _onError(String e) {
                        finishRefresh();
                    }
                });
    }
    /**
     * Shared by both callbacks, so the refresh header stops whether the load worked or failed.
     */
    void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        // Reloads each time the fragment resumes, so the list picks up changes made on a detail
        // screen after returning.
        getData();
        super.onResume();
    }
}
