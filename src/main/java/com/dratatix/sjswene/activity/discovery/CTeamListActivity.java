/*
 * Lists culture teams in a vertical RecyclerView inside a pull-to-refresh layout, fetching the
 * list once on create and again on each pull. Tapping a row opens CTeamDetailActivity with that
 * row's object id. The cTeamList field is shared by the steps: the adapter is built with it before
 * any data exists, each successful response replaces it, and the click handler indexes into it by
 * row position. Both request outcomes end the refresh animation, and a failed or non-2xx reply
 * keeps the list already shown.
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
import com.dratatix.sjswene.adapter.CTeamListAdapter;
import com.dratatix.sjswene.api.CTeamListApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.CTeamList;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class CTeamListActivity extends BaseAppCompatActivity {

    private static final String TAG = "CTeamListActivity";
    public RecyclerView recyclerView;
    public CTeamListAdapter cTeamListAdapter;
    public RefreshLayout refreshLayout;
    /**
     * Last successfully loaded list; null until the first 2xx response arrives.
     */
    public CTeamList cTeamList;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cteamlist;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("文化团队");
        initView();
        getDate();
    }

    public void initView(){

        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout_cteam);
        // A pull re-runs the same request as the initial load; there is no paging.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh: ");
                getDate();
            }
        });
        refreshLayout.setEnableLoadMore(false);//屏蔽加载更多
        // Blocks touches on the list while refreshing, so a row cannot be tapped while the data
        // behind it is being replaced.
        refreshLayout.setDisableContentWhenRefresh(true);
        recyclerView = (RecyclerView)findViewById(R.id.id_cteam_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration());
        // Built with the field's current value, which is still null here because no request has
        // finished; refrashData supplies the data later.
        cTeamListAdapter = new CTeamListAdapter(this, cTeamList);
        recyclerView.setAdapter(cTeamListAdapter);
        cTeamListAdapter.setOnItemClickListener(new CTeamListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent toDetailIntent = new Intent(CTeamListActivity.this, CTeamDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes the list held in cTeamList, so it matches the rows last
                // handed to the adapter; the object id becomes the "id" extra that
                // CTeamDetailActivity reads.
                bundle.putInt("id",cTeamList.getList().get(position).getObjID());
                toDetailIntent.putExtras(bundle);
                startActivity(toDetailIntent);
            }
        });
    }

    /**
     * Shared by the first load in onCreate and every pull-to-refresh; the refresh indicator is
     * finished in both callbacks.
     */
    public void getDate(){
        RetrofitManager.getInstance().createReq(CTeamListApi.class)
                .CTeamListReg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<CTeamList>>() {
                    @Override
                    public void _onNext(Response<CTeamList> cTeamListEvent) {
                        // Finished before the status check so the indicator stops on non-2xx
                        // replies too.
                        refreshLayout.finishRefresh();
                        // For a non-2xx reply, Retrofit's body() is null, so the loaded list is
                        // kept as it is.
                        if (!cTeamListEvent.isSuccessful()) {
                            return;
                        }
                        // The field is replaced before the adapter is refreshed, so clicks resolve
                        // against the same list the rows now show.
                        cTeamList = cTeamListEvent.body();
                        cTeamListAdapter.refrashData(cTeamList);
                        cTeamListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void _onError(String msg) {
                        // On failure the previously loaded list stays on screen unchanged.
                        refreshLayout.finishRefresh();
                    }
                });
    }

}
