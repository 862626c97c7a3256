/*
 * Shows a server-fetched list in a pull-to-refresh RecyclerView, and opens
 * AuditActivityDetailActivity with the tapped row's id. initView wires the refresh listener and
 * calls autoRefresh, whose onRefresh runs getData and clears isfirst. getData fetches on an IO
 * thread and hands the result back on the main thread. A 200 response replaces auditActivityList,
 * which both the adapter and the click handler read. onResume then refetches on every later
 * resume, so the list reloads after returning from the detail screen.
 */
package com.dratatix.sjswene.activity.mine.infoaudit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.AuditActivityListAdapter;
import com.dratatix.sjswene.api.AuditActivityListApi;
import com.dratatix.sjswene.base.BaseFragment;
import com.dratatix.sjswene.model.AuditActivityList;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class ActivityInfoAuditFragment extends BaseFragment {
    private static final String TAG = "ActivityInfoAuditFragment";
    private boolean isfirst = true;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public AuditActivityList auditActivityList;
    public AuditActivityListAdapter auditActivityListAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_audit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume because autoRefresh in initView already starts a load; isfirst
        // only turns false once that refresh has run.
        if (!isfirst) {
            getData();
        }

    }

    public void initView(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout_audit_activity);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
                isfirst = false;
            }
        });
        // Load-more is off because getData always requests the same fixed arguments (50 and 1).
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.autoRefresh();


        recyclerView = (RecyclerView) view.findViewById(R.id.id_audit_activity_recyler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // auditActivityList is still null at this point; rows arrive later through refrashData in
        // getData.
        auditActivityListAdapter = new AuditActivityListAdapter(getActivity(), auditActivityList);
        recyclerView.setAdapter(auditActivityListAdapter);
        auditActivityListAdapter.setOnItemClickListener(new AuditActivityListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), AuditActivityDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes the field's list, which holds the same object last passed
                // to the adapter, so a row maps to its own id.
                bundle.putInt("id", auditActivityList.getList().get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    public void getData() {
        RetrofitManager.getInstance().createReq(AuditActivityListApi.class)
                .getListReg(LocalizationUtil.getToken(), 50, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<AuditActivityList>>() {
                    @Override
                    public void _onNext(Response<AuditActivityList> auditActivityListResponse) {
                        if (auditActivityListResponse.code() == 200) {
                            // The field is replaced before the adapter so that the click handler
                            // and the adapter keep reading the same data.
                            auditActivityList = auditActivityListResponse.body();
                            auditActivityListAdapter.refrashData(auditActivityList);
                            auditActivityListAdapter.notifyDataSetChanged();
                        }
                        // Runs for any status code, so the spinner stops even when a non-200
                        // response leaves the list unchanged.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void _onError(String error) {
                        Log.i(TAG, "_onError: ");
                        // The error text is discarded; only the spinner is stopped.
                        refreshLayout.finishRefresh();
                    }
                });
    }
}
