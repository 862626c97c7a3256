/*
 * Builds a three-column grid of work tools from the user's menu on the server. getData requests
 * the menu list, keeps child entries whose url is a key of the local map, and fills three
 * index-aligned lists: display names, drawable ids and the matching menu entries. The adapter
 * shows the first two, and a tap uses the same position in resultList to pick the screen to open.
 * Entries the map does not know are left out, and a dialog asks for an upgrade when any were
 * dropped.
 */
package com.dratatix.sjswene.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.WorkbenchAdapter;
import com.dratatix.sjswene.api.UserMenuListApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.main.ResourcesGridLayoutManager;
import com.dratatix.sjswene.model.UserMenuList;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class WorkbenchActivity extends BaseAppCompatActivity {
    private static final String TAG = "WorkbenchActivity";

    private RecyclerView rv_workbench;
    private WorkbenchAdapter adapter;
    /**
     * currentName, images and resultList grow in step, so index i in each refers to the same menu
     * entry; currentName stays null until the first response arrives.
     */
    private ArrayList<String> currentName;
    private List<Integer> images;
    private List<UserMenuList> resultList;

    /**
     * Maps a menu entry's url value to its tile icon; only urls listed here become tiles, and they
     * are the only ones onItemClick can open.
     */
    private Map<String,Integer> map = new HashMap<String,Integer>(){
        {
            put("TicketVerify",R.drawable.inspect_ticket);
            put("InfoSign",R.drawable.info_audit);

        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_workbench;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("工作助手");
        // getData only starts the request, so initView builds the adapter before the list data
        // exists, and the callback later passes the filled lists in through adapter.setData.
        getData();
        initView();
    }

    private void initView(){
        rv_workbench = (RecyclerView)findViewById(R.id.id_recyclerview_workbench);
        ResourcesGridLayoutManager gridLayoutManager = new ResourcesGridLayoutManager(this,3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_workbench.setLayoutManager(gridLayoutManager);
        adapter = new WorkbenchAdapter(this,currentName,images);

        rv_workbench.setAdapter(adapter);
        adapter.setOnItemClickListener(new WorkbenchAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                resultList.get(position).getUrl();
                if ("TicketVerify".equals(resultList.get(position).getUrl())){
                    Intent intent = new Intent(WorkbenchActivity.this,ActivitysListActivity.class);
                    startActivity(intent);
                }
                if ("InfoSign".equals(resultList.get(position).getUrl())){
                    Intent intent = new Intent(WorkbenchActivity.this,InforAuditActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public void getData(){
        // resultList and images are reset before each request, while currentName is only created
        // inside the callback.
        resultList = new ArrayList<>();
        images = new ArrayList<>();
        RetrofitManager.getInstance().createReq(UserMenuListApi.class)
                .UserMenuListReg(LocalizationUtil.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<List<UserMenuList>>>() {
                    @Override
                    public void _onNext(Response<List<UserMenuList>> listResponse) {
                        List<UserMenuList> list = listResponse.body();
                        List<UserMenuList> tempList = new ArrayList<>();
                        currentName = new ArrayList<>();
                        // Entries whose parentID is 0 or below are treated as top-level and
                        // dropped; only those with a positive parentID can become tools.
                        for (int i = 0;i<list.size();i++){
                            if (list.get(i).getParentID()>0) tempList.add(list.get(i));
                        }

                        // Example: with kept child urls TicketVerify and Other, only TicketVerify
                        // matches the map, so tempList has 2 entries and currentName 1, and the
                        // size check below shows the upgrade dialog.
                        for (int i = 0;i<tempList.size();i++){
                            String key = tempList.get(i).getUrl();
                            if (map.containsKey(key)){
                                currentName.add(tempList.get(i).getName());
                                images.add(map.get(key));
                                resultList.add(tempList.get(i));
                            }
                        }
                        adapter.setData(currentName,images);
                        // Some menu entries are not supported by this app version
                        if (tempList.size()>currentName.size()){
                            DialogUtil.showShortInCenter("查看完整功能需要升级App！");
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        Log.i(TAG, "_onError: "+message);

                    }
                });
    }
}
