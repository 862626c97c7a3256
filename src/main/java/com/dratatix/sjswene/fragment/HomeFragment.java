/*
 * Shows a home screen made of a banner carousel, a row of shortcut entries, and horizontal lists
 * of interactive modules, recommended activities and videos, all inside a pull-to-refresh layout.
 * On creation it first fills its data fields from one cached Realm row of JSON strings, then
 * builds the views from that data, then starts an automatic refresh. Each refresh fires four
 * network requests; each callback, on success or error, hands one wait on a shared CyclicBarrier
 * to a four-thread pool. When all four have arrived, the barrier action ends the refresh and
 * rewrites the cached row from the current fields. A big-UI mode swaps the shortcut set and hides
 * the interactive and video sections.
 */
package com.dratatix.sjswene.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.discovery.ArticleListActivity;
import com.dratatix.sjswene.activity.home.DigitalResourceActivity;
import com.dratatix.sjswene.activity.home.EventCalendarActivity;
import com.dratatix.sjswene.activity.home.InteractiveListActivity;
import com.dratatix.sjswene.activity.mine.BigUIModelMainActivity;
import com.dratatix.sjswene.activity.other.MyItemDecoration;
import com.dratatix.sjswene.activity.scan.ScanActivity;
import com.dratatix.sjswene.activity.search.SearchActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.GridViewAdapter;
import com.dratatix.sjswene.adapter.HotActivityAdapter;
import com.dratatix.sjswene.adapter.HotVideoAdapter;
import com.dratatix.sjswene.adapter.InteractiveViewAdapter;
import com.dratatix.sjswene.base.BaseFragment;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.main.GlideImageLoader;
import com.dratatix.sjswene.model.HotActivity;
import com.dratatix.sjswene.model.HotVideo;
import com.dratatix.sjswene.model.Interactive;
import com.dratatix.sjswene.model.ScanDomain;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.ArticleListData;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewCommonApi;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.realmModel.RealmHomeModel;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.BigUIModelManager;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.InteractiveUtil;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.ScanDomainUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment{
    private static final String TAG = "HomeFragment";
    /**
     * Banner items, read both by the carousel images and by the click handler, which indexes this
     * list by carousel position. It is replaced whenever a banner request succeeds.
     */
    private List<com.dratatix.sjswene.model.Banner> bannerListData;
    public List<Interactive> interactiveList;
    private ImageView bigUISwitch;
    private TextView searchTextView;
    private ImageButton scanButton;
    /**
     * Titles and icons form parallel arrays, so the same index must refer to the same entry in
     * both. The order must also match the switch cases in createColumnMenu, which dispatch by
     * position, not by title.
     */
    public String[] colunmList = {"数字资源","活动日历","服务目录","每日签到","留言反馈"};
    public int[] columnicon = {R.drawable.icon_szzy,R.drawable.icon_hdrl,R.drawable.icon_fwml,R.drawable.icon_mrqd,R.drawable.icon_lyfk};
    /**
     * Big-UI variant of the shortcut menu, with three entries. Its index order must match the
     * first switch in createColumnMenu's click handler.
     */
    public String[] colunmList_bigUI = {"每日签到","留言反馈","联系客服"};
    public int[] columnicon_bigUI = {R.drawable.icon_mrqd,R.drawable.icon_lyfk,R.drawable.icon_lxkf};

    private Banner banner;
    LinearLayout colum_menu;
    public GridViewAdapter gridViewAdapter;

    // 互动版块
    public RecyclerView recyclerView_inter;
    public InteractiveViewAdapter interactivewAdapter;
    public TextView hotInteractive;
    public RelativeLayout hdcy_view;

    // 热点活动版块
    public HotActivityAdapter hotActivityAdapter;
    public Button hotActivity;
    public RecyclerView recyclerView_activity;
    public HotActivity hotActivityData;
    public RefreshLayout refreshLayout;

    // 热点视频
    public HotVideoAdapter hotVideoAdapter;
    public RelativeLayout home_video_view;
    public RecyclerView recyclerView_video;
    public TextView hotVideo;
    public HotVideo hotVideoData;

    /**
     * Four threads match the barrier's four parties, so all four waiting tasks can block at the
     * same time. With fewer threads, the queued await tasks could never all reach the barrier and
     * the refresh would never finish.
     */
    private ExecutorService threadPool =  Executors.newFixedThreadPool(4);
    /**
     * Recreated on every pull-to-refresh. Each of the four refresh requests awaits it exactly
     * once, whether it succeeds or fails.
     */
    private CyclicBarrier syclicBarrier;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached data is loaded before initView so the adapters and banner are created with the
        // last saved content, not empty lists.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getLocalData();
        initView(view);
        // The callback ignores the returned list, so only the request itself happens here.
        ScanDomainUtil.getScanDomainList(new ScanDomainUtil.Callback() {
            @Override
            public void onResponse(boolean isSuccess, ArrayList<ScanDomain.ListBean> list) {
            }
        });
        // initView always builds the normal menu first; this call then rebuilds the menu and
        // section visibility to match the current mode.
        bigUIModelSwitch(BigUIModelManager.isOpenBigUIModel());
        return view;
    }

    @Override
    public void bigUIModelSwitch(Boolean open) {
        super.bigUIModelSwitch(open);
        // Rebuilding the whole menu is needed because the two modes have different entry counts (5
        // versus 3), and the click handler maps indexes differently for each.
        createColumnMenu(open?colunmList_bigUI:colunmList,open?columnicon_bigUI:columnicon);
        // The null checks let the section views be skipped if they have not been found yet.
        if(hdcy_view != null){
            hdcy_view.setVisibility(open?View.GONE:View.VISIBLE);
        }
        if(home_video_view != null){
            home_video_view.setVisibility(open?View.GONE:View.VISIBLE);
        }
        // Notifying the adapter lets its items re-render for the new mode without new data.
        if(hotActivityAdapter != null){
            hotActivityAdapter.notifyDataSetChanged();
        }
        // Layout sizing applies only in normal mode; in big-UI mode the interactive section is
        // hidden.
        if (!open) {
            updateInteractiveSectionLayout();
        }
    }

    /**
     * Restores the four cached sections from the first RealmHomeModel row. Each field stays
     * untouched (null on first launch) when its column is null or holds the literal text "null".
     */
    public void getLocalData(){
        Gson gson = new Gson();
        Realm realm = Realm.getDefaultInstance();
        final RealmResults<RealmHomeModel> rHomeModels = realm.where(RealmHomeModel.class).findAll();
        // On first launch the table is empty, so every field keeps its default and the adapters
        // start with null data.
        if(rHomeModels.size() > 0 ){
            // copyFromRealm returns unmanaged copies, so the values stay readable after the Realm
            // is closed below.
            List<RealmHomeModel> results = realm.copyFromRealm(rHomeModels);
            RealmHomeModel realmHomeModel =  results.get(0);
            if(realmHomeModel!=null){
                // The save path writes gson.toJson(field); Gson turns a null field into the text
                // "null", so that string is treated as "nothing cached".
                if(realmHomeModel.getBannerListData_str() != null &&  !realmHomeModel.getBannerListData_str().equals("null")) {
                    bannerListData = gson.fromJson(realmHomeModel.getBannerListData_str(), new TypeToken<List<com.dratatix.sjswene.model.Banner>>() {}.getType());
                }
                if(realmHomeModel.getInteractiveList_str() != null && ! realmHomeModel.getInteractiveList_str().equals("null")){
                    interactiveList = gson.fromJson(realmHomeModel.getInteractiveList_str(), new TypeToken<List<Interactive>>() {}.getType());
                }
                if(realmHomeModel.getHotActivityData_str() != null && ! realmHomeModel.getHotActivityData_str().equals("null")){
                    hotActivityData = gson.fromJson(realmHomeModel.getHotActivityData_str(), HotActivity.class);
                }
                if(realmHomeModel.getHotVideoData_str() !=null && !realmHomeModel.getHotVideoData_str().equals("null")){
                    hotVideoData = gson.fromJson(realmHomeModel.getHotVideoData_str(),HotVideo.class);
                }
            }
        }
        // The Realm instance is closed on every path, including when no row exists.
        realm.close();
    }

    /**
     * Finds and wires every view. Adapters are created with whatever getLocalData restored. The
     * refresh listener must be set before autoRefresh so the first automatic refresh runs the four
     * requests.
     */
    public void initView(View view){
        scanButton = view.findViewById(R.id.id_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScanWithCameraPermission();
            }
        });
        searchTextView = view.findViewById(R.id.id_searchview_home);
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        refreshLayout = view.findViewById(R.id.refreshLayout_home);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh: ");
                // Four parties, one per request started below. The action runs in whichever pool
                // thread arrives last, so it runs only after all four callbacks have finished
                // updating their fields.
                syclicBarrier = new CyclicBarrier(4,new Runnable() {
                    @Override
                    public void run() {
                        //四个请求都完成后，结束刷新
                        Log.i(TAG, "run: 结束");
                        endRefrash();
                        //保存数据到数据库
                        Realm realm = Realm.getDefaultInstance();
                        final Gson gson = new Gson();
                        final RealmResults<RealmHomeModel> rHomeModels = realm.where(RealmHomeModel.class).findAll();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Deleting every row before creating one keeps at most one cached
                                // row, which is the row getLocalData reads at index 0.
                                rHomeModels.deleteAllFromRealm();
                                RealmHomeModel realmHomeModel = realm.createObject(RealmHomeModel.class);
                                // The fields are serialized as they are when the barrier trips. A
                                // request that failed leaves its previous value in place, so that
                                // value is saved again.
                                realmHomeModel.setBannerListData_str(gson.toJson(bannerListData));
                                realmHomeModel.setInteractiveList_str(gson.toJson(interactiveList));
                                realmHomeModel.setHotActivityData_str(gson.toJson(hotActivityData));
                                realmHomeModel.setHotVideoData_str(gson.toJson(hotVideoData));
                            }
                        });
                        realm.close();
                    }
                });
                getBannerData();
                getInteractiveData();
                // false makes the hot-activity request join the barrier instead of saving on its
                // own.
                getHotActivityData(false);
                getHotVideoData();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // Content is disabled while refreshing, so taps cannot reach adapters whose data is being
        // replaced.
        refreshLayout.setDisableContentWhenRefresh(true);
        // Triggers onRefresh above right away, so fresh data is requested on every creation of the
        // view.
        refreshLayout.autoRefresh();

        banner = view.findViewById(R.id.banner);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The banner height is set to 3/7 of the screen width, using integer division. Example: a
        // 1080-pixel width gives 3240 / 7 = 462 pixels.
        layoutParams.height = screenWidth * 3 / 7;
        banner.setLayoutParams(layoutParams);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Position indexes bannerListData directly; this relies on setBannerData having
                // built the image list from the same list in the same order.
                InteractiveUtil.openInteractivePage(getActivity(),
                        bannerListData.get(position).getActionType(),
                        bannerListData.get(position).getWithToken(),
                        bannerListData.get(position).getUrl(),
                        bannerListData.get(position).getTitle());
            }
        });

        // Shows cached banners at once; an empty or missing cache leaves the carousel unstarted
        // until getBannerData succeeds.
        if(bannerListData != null && bannerListData.size()>0) {
            setBannerData();
        }

        colum_menu = view.findViewById(R.id.id_home_culumn);
        createColumnMenu(colunmList,columnicon);

        hdcy_view = view.findViewById(R.id.id_hdcy_view);
        recyclerView_inter = view.findViewById(R.id.id_home_inter);
        recyclerView_inter.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_inter.setLayoutManager(layoutManager);
        interactivewAdapter = new InteractiveViewAdapter(getActivity(),interactiveList);
        // Adds a right-hand gap after every interactive card except the last. Example: with 3
        // items, positions 0 and 1 get the adapter's gap and position 2 gets none. A position of
        // -1, for a view that is no longer bound, is skipped as well.
        recyclerView_inter.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // A missing adapter counts as zero items, so the check below returns early for
                // every position.
                int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
                if (position < 0 || position >= itemCount - 1) {
                    return;
                }
                if (interactivewAdapter == null) {
                    return;
                }
                outRect.right = interactivewAdapter.getGapPx();
            }
        });
        recyclerView_inter.setAdapter(interactivewAdapter);
        interactivewAdapter.setOnItemClickListener(new InteractiveViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the fragment's interactiveList, which getInteractiveData
                // replaces at the same time it passes the list to the adapter.
                InteractiveUtil.openInteractivePage(getActivity(),interactiveList.get(position).getActionType(),interactiveList.get(position).getWithToken(),interactiveList.get(position).getActionUrl(),interactiveList.get(position).getTitle());
            }
        });
        // Sets the list height once from the adapter's card size before any refresh completes.
        updateInteractiveSectionLayout();
        hotInteractive = view.findViewById(R.id.id_home_hudong_more);
        hotInteractive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),InteractiveListActivity.class);
                startActivity(intent);
            }
        });

        recyclerView_activity = view.findViewById(R.id.id_home_hotactivity_recyclerview);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_activity.setLayoutManager(layoutManager1);
        recyclerView_activity.addItemDecoration(new MyItemDecoration());
        hotActivityAdapter = new HotActivityAdapter(getActivity(),hotActivityData);
        recyclerView_activity.setAdapter(hotActivityAdapter);
        hotActivityAdapter.setOnItemClickListener(new HotActivityAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bean is read from hotActivityData, the same object last passed to the
                // adapter, so positions line up.
                HotActivity.ListBean bean = hotActivityData.getList().get(position);
                String url = bean.getUrl();
                // Items with a null or empty URL do nothing when tapped.
                if(url != null && !url.isEmpty()){
                    // A precondition type of 1 marks an item that needs login: the page opens only
                    // after toLogin reports success. A failed or cancelled login opens nothing.
                    if(bean.getPreconditionType() == 1 && !isLogined()){
                        toLogin(new LoginResult() {
                            @Override
                            public void onResponse(boolean success, String message) {
                                if(success){
                                    openActivityH5(bean);
                                }
                            }
                        });
                    } else {
                        openActivityH5(bean);
                    }
                }
            }
        });
        hotActivity = view.findViewById(R.id.id_home_hotactivity_more);
        hotActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //activity
                getHotActivityData(true);
            }
        });

        home_video_view = view.findViewById(R.id.id_home_video_view);
        recyclerView_video = view.findViewById(R.id.id_home_video_recyclerview);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_video.setLayoutManager(layoutManager2);
        recyclerView_video.addItemDecoration(new MyItemDecoration());

        hotVideoAdapter = new HotVideoAdapter(getActivity(),hotVideoData);
        recyclerView_video.setAdapter(hotVideoAdapter);

        hotVideoAdapter.setOnItemClickListener(new HotVideoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Like the activity list, items without a URL are ignored and login-gated items
                // open only after a successful login.
                if(hotVideoData.getList().get(position).getUrl() != null && ! hotVideoData.getList().get(position).getUrl().isEmpty()){
                    HotVideo.ListBean bean = hotVideoData.getList().get(position);
                    if(bean.getPreconditionType() == 1 && !isLogined()){
                        toLogin(new LoginResult() {
                            @Override
                            public void onResponse(boolean success, String message) {
                                if(success){
                                    openVideoH5(bean);
                                }
                            }
                        });
                    } else {
                        openVideoH5(bean);
                    }
                }
            }
        });

        hotVideo = view.findViewById(R.id.id_home_jcsp_more);
        hotVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //视频
                Intent intent = new Intent(getActivity(), ArticleListActivity.class);
                Bundle bundle = new Bundle();
                // Category 18 is the same value getHotVideoData passes to homeNews, so the full
                // list opens on the category shown in the video row.
                bundle.putInt("id",18);
                bundle.putString("title","精彩视频");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        bigUISwitch = view.findViewById(R.id.id_home_bigui_switch);
        bigUISwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BigUIModelMainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Does nothing when the fragment is not attached. Otherwise it starts a locked-orientation
     * ZXing scan using ScanActivity as the capture screen.
     */
    private void startScanWithCameraPermission() {
        if (getActivity() == null) {
            return;
        }
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.setOrientationLocked(true);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.initiateScan();
    }

    /**
     * Opens the item's URL in BrowserActivity. When the user is logged in, the session cookie is
     * synced first so the web page sees the login. Sharing is enabled only when isShare equals 1.
     */
    private void openActivityH5(HotActivity.ListBean bean){
        String url = bean.getUrl();
        if(LocalizationUtil.isLogined()){
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        // A null name becomes an empty title, so the browser never receives a null title.
        bundle.putString("title",bean.getName() != null? bean.getName():"");
        bundle.putBoolean("needshare",bean.getIsShare() == 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same flow as openActivityH5, except the title comes from the video's title field.
     */
    private void openVideoH5(HotVideo.ListBean bean){
        String url = bean.getUrl();
        if(LocalizationUtil.isLogined()){
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("title",bean.getTitle()!=null ?bean.getTitle():"");
        bundle.putBoolean("needshare",bean.getIsShare() == 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Rebuilds the shortcut row from scratch; removeAllViews keeps repeated mode switches from
     * stacking duplicate entries. imgs must be at least as long as columnTitles.
     */
    private void createColumnMenu(String[] columnTitles,int[] imgs) {
        colum_menu.removeAllViews();
        for (int i = 0; i < columnTitles.length; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_colum_menu_item_layout, colum_menu, false);
            ImageView imageView = view.findViewById(R.id.id_home_menu_item_img);
            TextView textView = view.findViewById(R.id.id_home_menu_item_title);
            imageView.setImageDrawable(getResources().getDrawable(imgs[i]));
            textView.setText(columnTitles[i]);
            // The loop index is stored as the tag so one shared click listener can recover which
            // entry was tapped.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // The mode is read again at click time. The index meaning follows the mode of
                    // the last rebuild, so both must stay in step through bigUIModelSwitch.
                    if(BigUIModelManager.isOpenBigUIModel()){
                        switch (index){
                            // Big-UI index 0 maps to the sign-in page, the same target as
                            // normal-mode index 3.
                            case 0:
                                InteractiveUtil.openSignInPage(getActivity());
                                break;
                            case 1:
                                // 用户反馈
                                InteractiveUtil.openFeedbackPage(getActivity());
                                break;
                            case 2:
                                // 联系客服
                                customerService();
                                break;
                        }
                    } else {
                        switch (index){
                            case 0:
                                // 数字资源
                                Intent intent0 = new Intent(getActivity(), DigitalResourceActivity.class);
                                startActivity(intent0);
                                break;
                            case 1:
                                // 活动日历
                                Intent intent1 = new Intent(getActivity(), EventCalendarActivity.class);
                                startActivity(intent1);
                                break;
                            case 2:
                                // 服务目录
                                Intent intent2 = new Intent(getActivity(), BrowserActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", "http://service-catalog.example/lineRead.html");
                                bundle.putString("title","服务目录");
                                // This fixed page is always opened with sharing enabled.
                                bundle.putBoolean("needshare",true);
                                intent2.putExtras(bundle);
                                getActivity().startActivity(intent2);
                                break;
                            case 3:
                                // 每日签到
                                InteractiveUtil.openSignInPage(getActivity());
                                break;
                            case 4:
                                // 留言反馈
                                InteractiveUtil.openFeedbackPage(getActivity());
                        }
                    }
                }
            });
            colum_menu.addView(view);
        }
    }

    /**
     * Shows a confirm dialog. On confirm it asks for the CALL_PHONE permission through
     * RxPermissions; if granted it places the call directly with ACTION_CALL, otherwise it shows a
     * short toast.
     */
    private void customerService() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("联系客服");
        builder.setMessage("周一到周五  9:00-17:30");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean){
                            Uri uri = Uri.parse("tel:" + "010-55550100");
                            Intent intent = new Intent(Intent.ACTION_CALL, uri);
                            startActivity(intent);
                        }else{
                            DialogUtil.showShortInCenter("未获取相关权限！");
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; no permission is requested.
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the carousel image list in the same order as bannerListData, so a click position maps
     * to the matching banner. The carousel then auto-plays with a 3000 ms delay between slides.
     */
    public void setBannerData(){
        List<String> images = new ArrayList<>();
        for(int i = 0;i < bannerListData.size();i++){
            images.add(bannerListData.get(i).getImg());
        }
        banner.setImages(images);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.start();
    }

    /**
     * The first of the four refresh requests. It replaces the banners only on a 2xx response with
     * a successful, non-null envelope; otherwise the cached banners stay.
     */
    public void getBannerData(){
        NewApiClient.getInstance().publicService(NewCommonApi.class)
                .banners(4, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<List<com.dratatix.sjswene.model.Banner>>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<List<com.dratatix.sjswene.model.Banner>>> response) {
                        ApiEnvelope<List<com.dratatix.sjswene.model.Banner>> envelope = response.body();
                        if (response.isSuccessful() && envelope != null && envelope.isSuccess() && envelope.getData() != null) {
                            bannerListData = envelope.getData();
                            setBannerData();
                        }
                        // The await is handed off to the pool so the main-thread callback never
                        // blocks while the other requests are still running.
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    syclicBarrier.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (BrokenBarrierException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // The error path must also await the barrier, or the refresh would never end
                    // after a failed request.
                    @Override public void _onError(String message) {
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    syclicBarrier.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (BrokenBarrierException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Second refresh request. Only an HTTP status of exactly 200 is accepted here, while the
     * banner and video requests accept any 2xx. On success it pushes the new list to the adapter
     * and resizes the section.
     */
    public void getInteractiveData(){
        NewApiClient.getInstance().publicService(NewCommonApi.class)
                .homeModules(1001, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<List<Interactive>>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<List<Interactive>>> response) {
                        ApiEnvelope<List<Interactive>> envelope = response.body();
                        if (response.code() == 200 && envelope != null && envelope.isSuccess() && envelope.getData() != null) {
                            interactiveList = envelope.getData();
                            // The adapter gets the new list and the fragment keeps a reference to
                            // the same list, so click positions match what is shown.
                            interactivewAdapter.refrashData(interactiveList);
                            interactivewAdapter.notifyDataSetChanged();
                            updateInteractiveSectionLayout();
                        } else {
                            Log.i(TAG, "getInteractiveData: invalid response");
                        }
                        finishInteractiveRequest();
                    }

                    @Override public void _onError(String message) {
                        Log.i(TAG, "getInteractiveData: " + message);
                        finishInteractiveRequest();
                    }
                });
    }

    /**
     * Interactive-request counterpart of the inline barrier awaits. It restores the thread's
     * interrupt flag instead of printing the stack trace, and logs a broken barrier.
     */
    private void finishInteractiveRequest() {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    syclicBarrier.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (BrokenBarrierException e) {
                    Log.i(TAG, "finishInteractiveRequest: barrier broken", e);
                }
            }
        });
    }

    /**
     * Sets the interactive list's height to one card's height. It skips when big-UI mode is on or
     * the views are not ready yet.
     */
    private void updateInteractiveSectionLayout() {
        if (BigUIModelManager.isOpenBigUIModel()
                || recyclerView_inter == null
                || interactivewAdapter == null) {
            return;
        }
        // Index 1 of the returned array is read as the card height; a value of zero or less falls
        // back to a size derived from the fixed card width.
        int[] itemSize = interactivewAdapter.itemSizePx();
        int cardHeight = itemSize[1];
        if (cardHeight <= 0) {
            int cardWidth = getResources().getDimensionPixelSize(R.dimen.interactive_card_fixed_width);
            // height = width * 5/8
            cardHeight = cardWidth * 5 / 8;
        }
        ViewGroup.LayoutParams params = recyclerView_inter.getLayoutParams();
        // Layout params are replaced only when the height actually changes; requestLayout still
        // runs every time so the list measures its cards again.
        if (params != null && params.height != cardHeight) {
            params.height = cardHeight;
            recyclerView_inter.setLayoutParams(params);
        }
        recyclerView_inter.requestLayout();
    }

    /**
     * Third refresh request, also called from the "more" button. showloading chooses what happens
     * after the data arrives: false awaits the refresh barrier, true writes the Realm cache
     * directly.
     */
    public void getHotActivityData(boolean showloading){
        NewPublicContentService.getInstance().recommendedActivities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<HotActivity>>() {
                    @Override
                    public void _onNext(Response<HotActivity> response) {
                        // Unlike the other three requests, no status or envelope check guards this
                        // assignment; whatever body() returns goes to the field and the adapter.
                        hotActivityData = response.body();
                        hotActivityAdapter.refrashData(hotActivityData);
                        hotActivityAdapter.notifyDataSetChanged();

                        if (!showloading){
                            threadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        syclicBarrier.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (BrokenBarrierException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else{
                            //保存数据到数据库
                            Realm realm = Realm.getDefaultInstance();
                            final Gson gson = new Gson();
                            final RealmResults<RealmHomeModel> rHomeModels = realm.where(RealmHomeModel.class).findAll();
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    rHomeModels.deleteAllFromRealm();
                                    RealmHomeModel realmHomeModel = realm.createObject(RealmHomeModel.class);
                                    realmHomeModel.setBannerListData_str(gson.toJson(bannerListData));
                                    realmHomeModel.setInteractiveList_str(gson.toJson(interactiveList));
                                    realmHomeModel.setHotActivityData_str(gson.toJson(hotActivityData));
                                    realmHomeModel.setHotVideoData_str(gson.toJson(hotVideoData));
                                }
                            });
                            realm.close();
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        // With showloading true, an error changes nothing: there is no barrier
                        // wait and no save.
                        if (!showloading){
                            threadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        syclicBarrier.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (BrokenBarrierException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Fourth refresh request. It asks for category 18 with a count of 4 and keeps the previous
     * videos unless the envelope succeeds and its data passes isValid.
     */
    public void getHotVideoData(){
        NewApiClient.getInstance().publicService(NewCommonApi.class)
                .homeNews(18, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<ArticleListData>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<ArticleListData>> response) {
                        ApiEnvelope<ArticleListData> envelope = response.body();
                        if (response.isSuccessful() && envelope != null && envelope.isSuccess()
                                && envelope.getData() != null && envelope.getData().isValid()) {
                            // The article-list payload is converted to the HotVideo shape that the
                            // adapter, the click handler and the cache all use.
                            hotVideoData = envelope.getData().toLegacyHotVideo();
                            hotVideoAdapter.refrashData(hotVideoData);
                            hotVideoAdapter.notifyDataSetChanged();
                        }
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    syclicBarrier.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (BrokenBarrierException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // Awaits even on failure so the barrier still collects all four parties.
                    @Override public void _onError(String message) {
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    syclicBarrier.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (BrokenBarrierException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // Layout resource this fragment reports to BaseFragment.
        return R.layout.fragment_home;
    }

    /**
     * Called from the barrier action once all four refresh requests have reported in, success or
     * failure.
     */
    public void endRefrash(){
        refreshLayout.finishRefresh();
    }

    @Override
    protected boolean isShowBacking() {
        // This fragment returns false for the base class's isShowBacking flag.
        return false;
    }

}
