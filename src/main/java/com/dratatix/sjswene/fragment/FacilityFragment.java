/*
 * Shows a list of facilities that can be filtered by type and by area. On creation it first loads
 * the last cached list, stored as JSON in Realm, and builds the RecyclerView with it. It then asks
 * the service for a fresh list and sets up two drop-down filters; each selection starts a new
 * request. A successful response replaces the adapter data and overwrites the single cached Realm
 * record, while an error only ends the refresh spinner and leaves the shown list in place. Tapping
 * a row opens its URL in BrowserActivity, with a login first when the item's precondition type is
 * 1.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.other.MyItemDecoration;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.FacilityAdapter;
import com.dratatix.sjswene.adapter.GirdDropDownAdapter;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.base.BaseFragment;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.Facility;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.realmModel.RealmFacilityListModel;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.BigUIModelManager;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.widget.DropDownMenu;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class FacilityFragment extends BaseFragment {
    private static final String TAG = "FavoriteFragment";

    /**
     * Filter values sent with every request. type holds a category code mapped from the type menu
     * index, and area holds the area menu index as a string, which is parsed back to an int before
     * sending. Both start as "0", matching the first menu entry.
     */
    String type = "0", area = "0";
    private DropDownMenu mDropDownMenu;
    /**
     * view is the base layout returned to the host. inflate holds the list content; it is inflated
     * without attaching to container and later handed to DropDownMenu as its content view.
     */
    private View view, inflate;
    private String[] headers = {"全部类型", "全部区域"};
    private List<View> popupViews = new ArrayList<>();
    private GirdDropDownAdapter ageAdapter;
    private GirdDropDownAdapter cityAdapter;
    /**
     * The order of these entries must match the switch in the type menu listener, which turns each
     * index into a category code.
     */
    private String[] types = {"全部类型", "博物馆", "电影院", "文化中心", "社区文化室", "文化馆、图书馆", "24小时智能书店"};
    /**
     * An entry's index is sent directly as the area value, so reordering this array changes which
     * area is requested.
     */
    private String[] areas = {"全部区域", "八宝山", "老山", "八角", "古城", "苹果园", "金顶街", "广宁", "五里坨", "鲁谷"};
    /**
     * Shared by the cache load, the adapter, the row click handler and the network callback. It
     * stays null when no usable cache exists and no response has arrived.
     */
    private Facility facilityBean;
    private RefreshLayout refreshLayout;
    private FacilityAdapter facilityAdapter;
    private RecyclerView recyclerView;

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_facility;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = super.onCreateView(inflater, container, savedInstanceState);
        inflate = inflater.inflate(R.layout.facility_inflate, container, false);

        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout_facility1);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycle_facility1);

        setToolBarTitle("设施");
        mDropDownMenu = view.findViewById(R.id.dropDownMenu);
        // Order matters here. The cache is loaded before initView, so the adapter starts with
        // cached rows. initView creates facilityAdapter and refreshLayout listeners, which the
        // request callback and bigUIModelSwitch both use.
        getLocalData();
        initView();
        initFacilityListData(area, type);
        initDropdownView();

        bigUIModelSwitch(BigUIModelManager.isOpenBigUIModel());

        return view;
    }

    @Override
    public void bigUIModelSwitch(Boolean isOpen) {
        super.bigUIModelSwitch(isOpen);
        // Relies on facilityAdapter already existing, so it must not run before initView.
        facilityAdapter.notifyDataSetChanged();
    }

    /**
     * 获取本地存储设施列表数据
     */
    public void getLocalData() {
        Gson gson = new Gson();

        Realm realm = Realm.getDefaultInstance();
        // Only the first record is used; the write path deletes all records before creating one,
        // so at most one is expected.
        RealmResults<RealmFacilityListModel> realmResults_node = realm.where(RealmFacilityListModel.class).findAll();
        if (realmResults_node.size() > 0) {
            // Detached copies are made so the JSON can still be read after realm.close().
            List<RealmFacilityListModel> realmList_node = realm.copyFromRealm(realmResults_node);
            RealmFacilityListModel localModel = realmList_node.get(0);
            // Gson writes a null object as the text "null", which is what gets stored when a
            // response had no body; that case is skipped so facilityBean stays null.
            if (localModel != null && localModel.getFacilityList_str() != null && !localModel.getFacilityList_str().equals("null")) {
                ///存在本地数据
                facilityBean = gson.fromJson(localModel.getFacilityList_str(), Facility.class);
            }
        }
        realm.close();
    }

    private void initView() {
        //初始化recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration());
        facilityAdapter = new FacilityAdapter(getActivity(), facilityBean);
        recyclerView.setAdapter(facilityAdapter);

        facilityAdapter.setOnItemClickListener(new FacilityAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Indexes into facilityBean, which _onNext replaces together with setData, so
                // positions match the rows the adapter shows.
                final Facility.ListBean bean = facilityBean.getList().get(position);
                String url = bean.getUrl();
                if (url != null && !url.isEmpty()) {
                    // Items with precondition type 1 require a login. The final bean is captured
                    // so the callback can open the same item once login succeeds.
                    if (bean.getPreconditionType() == 1 && !LocalizationUtil.isLogined()) {
                        ((BaseAppCompatActivity) getActivity()).toLogin(
                                new LoginResult() {
                                    @Override
                                    public void onResponse(boolean isLogin, String errorErrorMessage) {
                                        if (isLogin) {
                                            // Nothing happens if the login fails or is cancelled.
                                            openH5Activity(bean.getUrl(), bean.getName(), bean.getIsShare() == 1);
                                        }
                                    }
                                });
                    } else {
                        openH5Activity(url, bean.getName(), bean.getIsShare() == 1);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reuses the filter values currently held in the fields.
                initFacilityListData(area, type);
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // Content is disabled while refreshing, so rows cannot be tapped during a reload.
        refreshLayout.setDisableContentWhenRefresh(true);
        // Shows the spinner and fires the refresh listener; finishRefresh closes it in both the
        // success and the error callback.
        refreshLayout.autoRefresh();
    }

    private void initDropdownView() {
//init type menu
        final ListView cityView = new ListView(getContext());
        cityAdapter = new GirdDropDownAdapter(getContext(), Arrays.asList(types));
        cityView.setDividerHeight(0);
        cityView.setAdapter(cityAdapter);

        //init area menu
        final ListView ageView = new ListView(getContext());
        ageView.setDividerHeight(0);
        ageAdapter = new GirdDropDownAdapter(getContext(), Arrays.asList(areas));
        ageView.setAdapter(ageAdapter);

//init popupViews
        popupViews.add(cityView);
        popupViews.add(ageView);

//add item click event
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setCheckItem(position);
                // Index 0 restores the header label; any other index shows the chosen name on the
                // tab.
                mDropDownMenu.setTabText(position == 0 ? headers[0] : types[position]);
                mDropDownMenu.closeMenu();
                // For example, choosing "博物馆" (index 1) sends "12", and "文化馆、图书馆" (index 5) sends
                // "11". All seven indexes are covered.
                switch (position) {
                    case 0:
                        type = "0";
                        break;
                    case 1:
                        type = "12";
                        break;
                    case 2:
                        type = "13";
                        break;
                    case 3:
                        type = "14";
                        break;
                    case 4:
                        type = "15";
                        break;
                    case 5:
                        type = "11";
                        break;
                    case 6:
                        type = "16";
                        break;
                }
                initFacilityListData(area, type);
            }
        });

        ageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ageAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : areas[position]);
                mDropDownMenu.closeMenu();
                // For example, "老山" at index 2 sends area "2".
                area = String.valueOf(position);
                initFacilityListData(area, type);
            }
        });

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, inflate);
    }


    private void initFacilityListData(String area, String type) {

        Log.i(TAG, "initFacilityListData: " + area + "; " + type);
        // area is always a digit string ("0" or from String.valueOf), so parseInt gets a valid
        // number. The call runs on the io scheduler, and the callbacks run on the main thread,
        // where the adapter and refresh layout are updated.
        NewPublicContentService.getInstance().facilityMapList(Integer.parseInt(area), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<Facility>>() {
                    @Override
                    public void _onNext(Response<Facility> facilityResponse) {
                        // Retrofit gives a null body for unsuccessful responses. That null is
                        // passed to setData and cached as "null", which getLocalData then ignores.
                        facilityBean = facilityResponse.body();
                        facilityAdapter.setData(facilityBean);
                        finishRefresh();
                        Realm realm = Realm.getDefaultInstance();
                        final Gson gson = new Gson();
                        // Every existing record is deleted inside the transaction before one new
                        // record is created, which keeps the cache to a single entry.
                        final RealmResults<RealmFacilityListModel> rFacilityListModels = realm.where(RealmFacilityListModel.class).findAll();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                rFacilityListModels.deleteAllFromRealm();
                                RealmFacilityListModel mFacilityListModel =
                                        realm.createObject(RealmFacilityListModel.class);
                                mFacilityListModel.setFacilityList_str(gson.toJson(facilityBean));
                            }
                        });
                        // executeTransaction runs synchronously, so the instance is only closed
                        // after the write completes.
                        realm.close();

                    }

                    @Override
                    public void _onError(String message) {

                        //如果已有本地数据，则不需要显示错误信息，直接显示本地数据
                        finishRefresh();
                    }
                });
    }

    /**
     * Stops the spinner started by autoRefresh or a pull gesture; it is called from both request
     * outcomes.
     */
    void finishRefresh() {

        refreshLayout.finishRefresh();

    }

    private void openH5Activity(String url, String title, boolean isShare) {
        // Calls LocalizationUtil.syncNewH5Cookie only when logged in, before the browser starts.
        if (LocalizationUtil.isLogined()) {
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        Bundle bundle = new Bundle();
        // BrowserActivity receives the URL, title and share flag under these keys, so changing a
        // key here alone changes what it receives.
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("needshare", isShare);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
