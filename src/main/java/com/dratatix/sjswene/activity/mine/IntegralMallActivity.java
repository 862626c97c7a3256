/*
 * Shows mall goods in a two-column grid, grouped under section headers, and reloads them on
 * pull-to-refresh. initData fetches the grouped lists and flattens them into listAll: each
 * non-empty group gets a header entry (item type 2) followed by its goods (item type 1). It then
 * hands listAll to the adapter. The span lookup makes headers fill both columns and goods take
 * one. Tapping an item parses its url as an integer id and opens the detail screen flagged as a
 * mall item.
 */
package com.dratatix.sjswene.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.huodong.ActvitiyDetailActivity;
import com.dratatix.sjswene.adapter.IntegraMallAdapter;
import com.dratatix.sjswene.api.MallListApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.GoodsList;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class IntegralMallActivity extends BaseAppCompatActivity {
    private static final String TAG = "IntegralMallActivity";
    private RecyclerView recyclerView;
    private IntegraMallAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared with the adapter and the click handler, so a clicked position indexes straight into
     * this flattened list, headers included.
     */
    private List<GoodsList.ListBean> listAll = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("积分商城");
        recyclerView = (RecyclerView) findViewById(R.id.rv_integral_mall);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.integral_mall_refreshLayout);
        // initData can run before initView creates the adapter, because the response is delivered
        // on the main thread only after onCreate has finished.
        initData();
        initView();
    }
    private void initView() {
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableLoadMore(false);
        // Load-more is off, so each refresh reloads the whole list; the content is disabled while
        // that runs.
        refreshLayout.setDisableContentWhenRefresh(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new IntegraMallAdapter(this, listAll);
        recyclerView.setAdapter(adapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Log.i(TAG, "IntegralMallActivity jsonobj adapter: " + adapter.getItemViewType(position));

                // In the 2-column grid, a type 2 header takes both spans and a type 1 item takes
                // one.
                switch (adapter.getItemViewType(position)){
                    case 1:return 1;
                    case 2:return 2;
                    default:return -1;
                }
            }
        });
        adapter.setOnItemClickListener(new IntegraMallAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item's url field holds a numeric id; for example, "15" becomes 15. It is
                // passed together with ismall=true.
                int id = Integer.valueOf(listAll.get(position).getUrl());

                Intent intent = new Intent(IntegralMallActivity.this, ActvitiyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);
                bundle.putBoolean("ismall",true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        RetrofitManager.getInstance()
                .createReq(MallListApi.class)
                .MallListReg("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<List<GoodsList>>>() {
                    @Override
                    public void _onNext(Response<List<GoodsList>> result) {
                        List<GoodsList> listbean = result.body();
                        GoodsList.ListBean bean;
                        // Clearing first makes a refresh replace the list instead of appending to
                        // it.
                        listAll.clear();
                        for (int i = 0; i < listbean.size(); i++) {
                            // Groups without goods get no header. For example, groups A (2 goods),
                            // B (0) and C (1) give A header, a1, a2, C header, c1: five entries.
                            if (listbean.get(i).getList().size() != 0) {
                                bean = new GoodsList.ListBean();
                                // A header is a new bean with only its title and item type set.
                                bean.setTitle(listbean.get(i).getGroup().getTitle());
                                bean.setItemType(2);
                                listAll.add(bean);
                                List<GoodsList.ListBean> beanList = listbean.get(i).getList();
                                for (int j = 0; j < beanList.size(); j++) {
                                    bean = beanList.get(j);
                                    bean.setItemType(1);
                                    listAll.add(bean);
                                }
                            }
                        }

                        adapter.setData(listAll);
                        finishRefresh();

                    }

                    @Override
                    public void _onError(String msg) {
                        // On error the spinner just stops, and the previous list stays on screen.
                        finishRefresh();

                    }
                });
    }
    void finishRefresh(){
        refreshLayout.finishRefresh();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_mall;
    }
}
