/*
 * Lists items to audit in a pull-to-refresh list and opens AuditInfoDetailActivity for a tapped
 * item. initView starts an automatic refresh, and the refresh listener calls getData, which asks
 * the server for the list and hands the reply to the adapter. After that first refresh, each
 * onResume reloads the list, so it is fresh after returning from a detail screen. The item click
 * reads the id from the same list object the adapter shows.
 */
package com.dratatix.sjswene.activity.mine.infoaudit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.AuditInfoListAdapter;
import com.dratatix.sjswene.api.AuditInfoListApi;
import com.dratatix.sjswene.base.BaseFragment;
import com.dratatix.sjswene.model.AuditInfoList;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class InforSubmittAuditFragment extends BaseFragment {
    private static final String TAG = "InforSubmittAuditFragment";
    public AuditInfoList auditInfoList;
    public AuditInfoListAdapter auditInfoListAdapter;
    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    /**
     * Stays true until the refresh listener first runs, so the initial onResume does not fetch a
     * second time alongside the automatic refresh.
     */
    private boolean isfirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from AuditInfoDetailActivity resumes this fragment, and the reload here picks
        // up any item changed there.
        if (!isfirst) {
            getData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_audit;
    }

    public void initView(View rootView) {

        refreshLayout = rootView.findViewById(R.id.refreshLayout_autit_info);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // Set only after the first refresh, so later resumes know an initial load has
                // already been started.
                isfirst=false;
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // Touches on the list are blocked while a refresh runs.
        refreshLayout.setDisableContentWhenRefresh(true);
        // Starts the first load by firing the refresh listener, which calls getData.
        refreshLayout.autoRefresh();

        recyclerView = rootView.findViewById(R.id.id_autit_info_recyler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        auditInfoListAdapter = new AuditInfoListAdapter(getActivity(), auditInfoList);
        recyclerView.setAdapter(auditInfoListAdapter);
        auditInfoListAdapter.setOnItemClickListener(new AuditInfoListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), AuditInfoDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes the same list object the adapter was given in getData, so
                // tapped rows and ids stay in line.
                bundle.putInt("id", auditInfoList.getList().get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void getData() {
        // Sends the stored token with the fixed values 50 and 1; a non-200 reply leaves the
        // previous list on screen.
        RetrofitManager.getInstance().createReq(AuditInfoListApi.class).getListReg(LocalizationUtil.getToken(), 50, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<AuditInfoList>>() {

                    @Override
                    public void _onNext(Response<AuditInfoList> auditInfoListResponse) {
                        if (auditInfoListResponse.code() == 200) {
                            auditInfoList = auditInfoListResponse.body();
                            auditInfoListAdapter.refrashData(auditInfoList);
                            auditInfoListAdapter.notifyDataSetChanged();
                        }
                        // The refresh indicator is stopped on success, on a non-200 reply and on
                        // error alike, so it never stays spinning.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void _onError(String message) {
                        Log.i(TAG, "_onError: ");
                        refreshLayout.finishRefresh();
                    }
                });
    }
}
