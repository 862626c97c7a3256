/*
 * Shows a paged, filterable list of activities from a location-based service, first filling it
 * from a Realm cache so rows can appear before the first network reply. onCreateView reads the
 * cached JSON, inflates the list and the filter panel, asks FilterConfigUtil for the filter
 * options, then wires the list, the drop-down menu and the filter tag grids. The filter fields
 * (type, area, timeId, crownId, contentId) and current_page are shared state that getData reads on
 * every request. Picking a type or area, or pressing clear or confirm, resets current_page to 1
 * and calls getData. getData replaces the list on page 1 and appends on later pages, updates the
 * refresh and load-more footer, and rewrites the single cached Realm row. Tapping an item with a
 * url opens it in BrowserActivity, after a login first when the item's preconditionType is 1.
 */
package com.dratatix.sjswene.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.other.MyItemDecoration;
import com.dratatix.sjswene.activity.search.SearchActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.ActivityFilterTagAdapter;
import com.dratatix.sjswene.adapter.ActivityListForMapAdapter;
import com.dratatix.sjswene.adapter.GirdDropActivityDownAdapter;
import com.dratatix.sjswene.base.BaseFragment;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.ActivityList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.realmModel.RealmActivityAllListModel;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.BigUIModelManager;
import com.dratatix.sjswene.utils.FilterConfigUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.widget.DropDownMenu;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class NewActivityFragment extends BaseFragment {

    /**
     * Model shared by the adapter and the item click handler; a page-1 response replaces it with a
     * new object, so getData passes it to the adapter again through refrashData.
     */
    public ActivityList activityList;
    public ActivityListForMapAdapter activityListViewAdapter;
    /**
     * Fixed coordinates sent with every request; nothing in this class changes them.
     */
    String lat = "39.9255188263";
    String lng = "116.1961483955";
    /**
     * Filter codes passed to activityMapList; "0" is the value that clear resets time, crown and
     * content to, and contentId may hold several codes joined by commas.
     */
    String type = "0";
    String area = "0";
    String timeId = "0";
    String crownId = "0";
    String contentId = "0";

    //筛选
    private DropDownMenu mDropDownMenu;
    private GirdDropActivityDownAdapter typeAdapter;
    private GirdDropActivityDownAdapter ageAdapter;
    private GirdDropActivityDownAdapter filterAdapter;
    private View inflate;
    private View filter_inflate;
    private View view;
    private TextView clear_bt;
    private TextView confirm_bt;


    /**
     * Tab titles for the three drop-down tabs; the first two are shown again when a list's
     * position 0 is picked.
     */
    private String headers[] = {"全部", "全部", "筛选"};

    /**
     * Popup panels in tab order: type list, area list, then the tag filter panel, matching
     * headers.
     */
    private List<View> popupViews = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView_tag1;
    private RecyclerView recyclerView_tag2;
    private RecyclerView recyclerView_tag3;

    /**
     * Page size sent with each request and also used to work out where the last page is.
     */
    private final static int PAGECOUNT = 30;
    public ActivityFilterTagAdapter activityFilterTagViewAdapter1;
    public ActivityFilterTagAdapter activityFilterTagViewAdapter2;
    public ActivityFilterTagAdapter activityFilterTagViewAdapter3;

    /**
     * 1-based page number; getData also compares against it to drop replies that arrive after the
     * page has changed.
     */
    private int current_page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newactivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created before getLocalData so an empty or unusable cache still leaves a non-null model
        // for the adapter built in initView.
        activityList = new ActivityList();
        getLocalData();
        view = super.onCreateView(inflater, container, savedInstanceState);
        // inflate holds the refreshable list and becomes the drop-down menu's content view, while
        // view holds the menu and the tag grids.
        inflate = inflater.inflate(R.layout.activity_inflate, container, false);
        // This panel, with its clear and confirm buttons, becomes the third popup in
        // initDropdownView.
        filter_inflate = inflater.inflate(R.layout.activity_filter_inflater, container, false);
        clear_bt = filter_inflate.findViewById(R.id.id_filter_button_clear);
        confirm_bt = filter_inflate.findViewById(R.id.id_filter_button_confirm);

        refreshLayout = inflate.findViewById(R.id.refreshLayout_activity1);
        recyclerView = inflate.findViewById(R.id.recycle_activity1);
        setToolBarTitle("活动");
        setRightItemImg(R.drawable.search, new OnRightItemClickLisener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);

                startActivity(intent);
            }
        });

        mDropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu_activity);

        // Once the config has loaded, pushes the type, area, time, crown and content lists into
        // the adapters that initDropdownView and initFilterTagView create below.
        FilterConfigUtil.getInstance().getAllFilterConfigData(new FilterConfigUtil.Callback() {
            @Override
            public void onResponse(boolean isOver) {
                //数据初始化完毕
                typeAdapter.setData(FilterConfigUtil.getInstance().typeDatas);
                ageAdapter.setData(FilterConfigUtil.getInstance().areaDatas);

                activityFilterTagViewAdapter1.refrashData(FilterConfigUtil.getInstance().timeDatas);
                activityFilterTagViewAdapter2.refrashData(FilterConfigUtil.getInstance().crownDatas);
                activityFilterTagViewAdapter3.refrashData(FilterConfigUtil.getInstance().contentDatas);

            }
        } ,getActivity());
        initView();
        initDropdownView();
        initFilterTagView();
        // Comes after initView because the override below calls notifyDataSetChanged on
        // activityListViewAdapter.
        bigUIModelSwitch(BigUIModelManager.isOpenBigUIModel());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bigUIModelSwitch(Boolean isChecked) {
        super.bigUIModelSwitch(isChecked);
        activityListViewAdapter.notifyDataSetChanged();
    }


    /**
     * Reads the first cached RealmActivityAllListModel and parses its JSON into activityList; with
     * no row, a null string or the literal text "null", activityList stays as it was.
     */
    public void getLocalData() {
        Gson gson = new Gson();
        Realm defaultInstance = Realm.getDefaultInstance();
        RealmResults<RealmActivityAllListModel> rActivityAllModels = defaultInstance.where(RealmActivityAllListModel.class).findAll();
        if (rActivityAllModels.size() > 0) {
            // Detached copies stay readable after the Realm instance is closed below.
            List<RealmActivityAllListModel> copyFromRealm = defaultInstance.copyFromRealm(rActivityAllModels);
            RealmActivityAllListModel realmActivityAllListModel = copyFromRealm.get(0);
            if (realmActivityAllListModel != null
                    && realmActivityAllListModel.getActivityList_str() != null
                    && !realmActivityAllListModel.getActivityList_str().equals("null")) {
                activityList = gson.fromJson(realmActivityAllListModel.getActivityList_str(), ActivityList.class);
            }
        }
        defaultInstance.close();
    }


    private void initView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration());
        // The adapter gets the activityList reference current at this point; later replacements
        // reach it through refrashData.
        activityListViewAdapter = new ActivityListForMapAdapter(getActivity(), activityList);

        recyclerView.setAdapter(activityListViewAdapter);
        activityListViewAdapter.setOnItemClickListener(new ActivityListForMapAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the same list the adapter shows.
                ActivityList.ListBean listBean = activityList.getList().get(position);
                String url = listBean.getUrl();
                // Items without a url do nothing when tapped.
                if (null != url && !url.isEmpty()) {
                    int preconditionType = listBean.getPreconditionType();
                    // Items with preconditionType 1 need a login: the page opens only when the
                    // login succeeds, and a failed login does nothing.
                    if (preconditionType == 1 && !LocalizationUtil.isLogined()) {
                        toLogin(new LoginResult() {
                            @Override
                            public void onResponse(boolean isSuccess, String errorMessage) {
                                if (isSuccess) {
                                    openH5Activity(url, listBean.getName(), listBean.getIsShare() == 1);
                                }
                            }
                        });
                    } else {
                        openH5Activity(url, listBean.getName(), listBean.getIsShare() == 1);
                    }
                }

            }
        });
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull to refresh always starts again from the first page.
                current_page = 1;
                getData();//刷新的时候重新请求数据

            }
        });
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // The refresh listener is already set, so this automatic refresh makes the first getData
        // call.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Integer division gives the count of full pages: with total 75, 75/30 is 2, so
                // pages 1 and 2 may advance to 2 and 3, and at page 3 the test 3 <= 2 fails and
                // loading stops.
                if (current_page <= activityList.getTotal() / PAGECOUNT) {
                    current_page++;
                    getData();
                } else {  //加载到最后一页
                    // Only hides the load-more spinner; the no-more-data state is set in getData.
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    /**
     * Builds the two list popups for type and area and hands all three panels to the drop-down
     * menu.
     */
    private void initDropdownView() {

        //init   type  list view
        final ListView typeListView = new ListView(getContext());
        typeAdapter = new GirdDropActivityDownAdapter(getContext(), FilterConfigUtil.getInstance().typeDatas);
        typeListView.setDividerHeight(0);
        typeListView.setAdapter(typeAdapter);

        //init   area   list view
        final ListView areaListView = new ListView(getContext());
        areaListView.setDividerHeight(0);
        ageAdapter = new GirdDropActivityDownAdapter(getContext(), FilterConfigUtil.getInstance().areaDatas);
        areaListView.setAdapter(ageAdapter);

        //init popupViews
        popupViews.add(typeListView);
        popupViews.add(areaListView);
        popupViews.add(filter_inflate);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setCheckItem(position);
                // Position 0 restores the default tab title; any other position shows the chosen
                // item's name.
                mDropDownMenu.setTabText(position == 0 ? headers[0] :FilterConfigUtil.getInstance().typeDatas.get(position).getName());
                mDropDownMenu.closeMenu();
                // Even position 0 stores its own code from typeDatas rather than a fixed value.
                type = FilterConfigUtil.getInstance().typeDatas.get(position).getCode();
                // A new filter changes the result set, so paging starts over from page 1.
                current_page = 1;
                getData();

            }
        });
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ageAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] :FilterConfigUtil.getInstance().areaDatas.get(position).getName());
                mDropDownMenu.closeMenu();
                area  = FilterConfigUtil.getInstance().areaDatas.get(position).getCode() ;
                current_page = 1;
                getData();
            }
        });

        // headers and popupViews must line up one to one, and inflate is shown below the tabs.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, inflate);
    }

    /**
     * Builds three four-column tag grids; taps on the first two only store a code, and the query
     * runs once confirm is pressed.
     */
    public void initFilterTagView() {

        recyclerView_tag1 = view.findViewById(R.id.recycleview_filter_tag1);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 4);
        recyclerView_tag1.setLayoutManager(gridLayoutManager1);
        activityFilterTagViewAdapter1 = new ActivityFilterTagAdapter(getActivity(), FilterConfigUtil.getInstance().timeDatas, "1");

        recyclerView_tag1.setAdapter(activityFilterTagViewAdapter1);


        activityFilterTagViewAdapter1.setOnItemClickListener(new ActivityFilterTagAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Appending "" turns the code into a String whatever its type.
                timeId = FilterConfigUtil.getInstance().timeDatas.get(position).getCode() +"";
            }
        });

        recyclerView_tag2 = view.findViewById(R.id.recycleview_filter_tag2);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 4);
        recyclerView_tag2.setLayoutManager(gridLayoutManager2);
        activityFilterTagViewAdapter2 = new ActivityFilterTagAdapter(getActivity(), FilterConfigUtil.getInstance().crownDatas, "1");

        recyclerView_tag2.setAdapter(activityFilterTagViewAdapter2);


        activityFilterTagViewAdapter2.setOnItemClickListener(new ActivityFilterTagAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                crownId = FilterConfigUtil.getInstance().crownDatas.get(position).getCode() +"";
            }
        });
        Log.i("NewActivityFragment", "initFilterTagView: 打印之行次数");

        recyclerView_tag3 = view.findViewById(R.id.recycleview_filter_tag3);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getActivity(), 4);
        recyclerView_tag3.setLayoutManager(gridLayoutManager3);
        // The third adapter gets a different mode string and is used through the
        // multiple-selection listener below.
        activityFilterTagViewAdapter3 = new ActivityFilterTagAdapter(getActivity(), FilterConfigUtil.getInstance().contentDatas, "2");

        recyclerView_tag3.setAdapter(activityFilterTagViewAdapter3);

        //设置item的多条触发
        activityFilterTagViewAdapter3.setOnItemMultipleClickListener(new ActivityFilterTagAdapter.OnRecyclerViewItemMultipleClickListener() {
            @Override
            public void onItemClick(View view, List<Integer> selectIndexs) {
                // Joins the codes of all selected indexes with commas, e.g. selected codes 3 and 7
                // give "3,7"; an empty selection gives "" rather than "0".
                String codes = "";
                for (int i = 0; i < selectIndexs.size(); i++) {
                    if (i != selectIndexs.size() - 1) {
                        codes = codes + FilterConfigUtil.getInstance().contentDatas.get(selectIndexs.get(i)).getCode() + ",";
                    } else {
                        codes = codes + FilterConfigUtil.getInstance().contentDatas.get(selectIndexs.get(i)).getCode();
                    }
                }
                contentId = codes;
                Log.i("NewActivityFragment", "onItemClick: " + contentId);

            }
        });
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves each grid back to index 0 and sets all three ids to "0" before reloading.
                activityFilterTagViewAdapter1.setCheckItem(0);
                activityFilterTagViewAdapter2.setCheckItem(0);
                activityFilterTagViewAdapter3.setCheckItem(0);
                mDropDownMenu.closeMenu();
                timeId = "0";
                crownId = "0";
                contentId =  "0";
                current_page = 1;
                getData();
            }
        });
        confirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDropDownMenu.closeMenu();
                current_page = 1;
                getData();
            }
        });
    }


    public void getData() {
        // Remembers which page this request was for, so a late reply can be recognised.
        final int requestPage = current_page;
        NewPublicContentService.getInstance().
                activityMapList(lat, lng, "50000000", timeId, type, area, "0", crownId, contentId, PAGECOUNT, current_page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ActivityList>>() {
                    @Override
                    public void _onNext(Response<ActivityList> activityListResponse) {


                        // Drops the reply if current_page changed meanwhile, e.g. a filter reset
                        // to page 1 while page 3 was loading.
                        if (requestPage != current_page) {
                            return;
                        }
                        if (current_page == 1) {//说明是刷新
                            activityList = activityListResponse.body();
                        } else {  //加载
                            // Appends the new page to the existing list in place and takes page
                            // and total from the latest reply.
                            List<ActivityList.ListBean> listBeans = activityList.getList();
                            listBeans.addAll(activityListResponse.body().getList());
                            activityList.setList(listBeans);
                            activityList.setPage(activityListResponse.body().getPage());
                            activityList.setTotal(activityListResponse.body().getTotal());
                        }
                        // Hands over the reference again because a page-1 reply made activityList
                        // a new object.
                        activityListViewAdapter.refrashData(activityList);

                        activityListViewAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        if (current_page == 1) {
                            // On page 1, a total of 30 or fewer means everything is already shown;
                            // e.g. total 25 marks no more data.
                            if (activityList.getTotal() <= PAGECOUNT) {//当总条数小于或等于当前页就不加载
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // After appending, compare the total with the rows loaded so far:
                            // total 75 with 75 rows loaded after page 3 means no more data.
                            if (activityList.getTotal() <= activityList.getList().size()) {//当总条数等于已加载条数就不加载
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // Cache the current list locally
                        Realm defaultInstance = Realm.getDefaultInstance();
                        Gson gson = new Gson();
                        RealmResults<RealmActivityAllListModel> rActivityAllModels = defaultInstance.where(RealmActivityAllListModel.class).findAll();
                        defaultInstance.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                rActivityAllModels.deleteAllFromRealm();
                                RealmActivityAllListModel realmActivityAllListModel = realm.createObject(RealmActivityAllListModel.class);
                                realmActivityAllListModel.setActivityList_str(gson.toJson(activityList));
                            }
                        });
                        defaultInstance.close();


                    }

                    @Override
                    public void _onError(String errorMessage) {
                        // Undoes the increment made by onLoadMore so the next load-more asks for
                        // the same page again; page 1 is never lowered.
                        if (current_page > 1) {
                            current_page--;
                        }
                        // Both are called because either a refresh or a load-more may be running.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                    }
                })
        ;
    }

    void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * Syncs the H5 cookie first when the user is logged in, then passes url, title and the share
     * flag under the keys "url", "title" and "needshare".
     */
    private void openH5Activity(String url, String title, boolean isShare) {
        if (LocalizationUtil.isLogined()) {
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("needshare", isShare);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    protected boolean isShowBacking() {
        return false;
    }


}
