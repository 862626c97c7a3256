/*
 * Builds the Discovery screen as eight horizontal carousels, each a RecyclerView with its own
 * adapter, backed by a list field that is first filled from a Realm cache and then replaced by
 * network results. onCreateView seeds the team list, decodes the cached JSON through getLocalData,
 * then calls initView, which wires every carousel and its "more" button and calls autoRefresh to
 * start a pull-to-refresh that sends eight requests in parallel. Each _onNext and _onError
 * callback of those requests calls barrierAwait, which parks a pool thread on a CyclicBarrier of
 * eight parties. When the eighth party arrives, the barrier action stops the spinner and rewrites
 * the single cached Realm row with the current lists as JSON. Tapping an item opens its URL in
 * BrowserActivity through openH5Activity, going through login first when the item requires it.
 */
package com.dratatix.sjswene.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.discovery.ActivityHistoryListActivity;
import com.dratatix.sjswene.activity.discovery.ArticleListActivity;
import com.dratatix.sjswene.activity.discovery.CulturalTeamListActivity;
import com.dratatix.sjswene.activity.discovery.DramaListActivity;
import com.dratatix.sjswene.activity.discovery.FeiyiListActivity;
import com.dratatix.sjswene.activity.discovery.GKnowledgeListActivity;
import com.dratatix.sjswene.activity.discovery.RBookListActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.DiscoveryActivityViewAdapter;
import com.dratatix.sjswene.adapter.DiscoveryCTeamViewAdapter;
import com.dratatix.sjswene.adapter.DiscoveryDramaViewAdapter;
import com.dratatix.sjswene.adapter.DiscoveryFeiyiViewAdapter;
import com.dratatix.sjswene.adapter.DiscoveryGKnowledgeViewAdapter;
import com.dratatix.sjswene.adapter.DiscoveryRBooksViewAdapter;
import com.dratatix.sjswene.adapter.DiscoveryWVideoViewAdapter;
import com.dratatix.sjswene.base.BaseFragment;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.ActivityReviewList;
import com.dratatix.sjswene.model.ArticleList;
import com.dratatix.sjswene.model.CTeamList;
import com.dratatix.sjswene.model.DramaList;
import com.dratatix.sjswene.model.GKnowledgeList;
import com.dratatix.sjswene.model.RBooksList;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.realmModel.RealmDiscoveryDataModel;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.BigUIModelManager;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * isLogined, toLogin, setToolBarTitle and the inflation behind super.onCreateView are not declared
 * in this class and have no static imports, so they are inherited from BaseFragment.
 */
public class DiscoveryFragment extends BaseFragment {

    private static final String TAG = "DiscoveryFragment";
    /**
     * Pull-to-refresh container. Its listener starts the eight fetches, and only the barrier
     * action calls finishRefresh, so the spinner stays up until all eight requests have reported
     * back.
     */
    public RefreshLayout refreshLayout;

    /**
     * The drama and video carousels: their views, the buttons that open the full lists, and the
     * adapters that render dramaList and wVideoList.
     */
    public RecyclerView recyclerView_jdxq,recyclerView_jcsp;
    public Button button_jdxq,button_jcsp;
    public DiscoveryDramaViewAdapter dramaVewAdapter;
    public DiscoveryWVideoViewAdapter wVidewVewAdapter;
    //戏曲 精彩视频
    public DramaList dramaList;
    /**
     * Like the other list fields, this is read and written by getLocalData, the adapter
     * constructor in initView, the tap handler, the fetch callback and the barrier action.
     * Replacing it in one place changes what all of them see.
     */
    public ArticleList wVideoList;

    /**
     * The feiyi carousel and the qwcz carousel. qwcz reuses the video adapter class because both
     * carousels render an ArticleList.
     */
    public RecyclerView recyclerView_feiyi,  recyclerView_qwcz;
    public Button button_feiyi,button_qwcz;
    public DiscoveryFeiyiViewAdapter feiyiVewAdapter;
    public DiscoveryWVideoViewAdapter qwczVewAdapter;
    //群文创作
    public ArticleList feiyiList,qwczList;


    /**
     * Three carousels whose adapters are fed by gKnowledgeList, cTeamList and activityList.
     */
    public RecyclerView recyclerView_qwzs,recyclerView_whtd,recyclerView_activity;
    public Button button_qwzs,button_whtd,button_activity;
    public DiscoveryGKnowledgeViewAdapter gknowledgeVewAdapter;
    public DiscoveryCTeamViewAdapter cteamVewAdapter;
    public DiscoveryActivityViewAdapter activityVewAdapter;
    //群文知识  文化团队  文化活动
    public GKnowledgeList gKnowledgeList;
    public CTeamList cTeamList;
    public ActivityReviewList activityList;

    /**
     * The book carousel. Unlike the others, its data comes from articleTopList instead of
     * articleList.
     */
    public RecyclerView recyclerView_tstj;
    public Button button_tstj;
    public DiscoveryRBooksViewAdapter rbooksVewAdapter;
    public RBooksList rBooksList;


    /**
     * Holds exactly eight threads, one per barrier party. Each barrierAwait task holds a pool
     * thread blocked in await until all eight have arrived. With fewer threads, the remaining
     * tasks would wait in the queue behind blocked ones, and the barrier would never trip.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(8);
    /**
     * Replaced by a new instance on every refresh in onRefresh. Each barrierAwait task reads
     * whichever instance the field holds when the task runs.
     */
    private CyclicBarrier syclicBarrier;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    /**
     * Order matters here. The list fields must be loaded before initView builds adapters from
     * them, and the adapters must exist before bigUIModelSwitch notifies them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setToolBarTitle("发现");
        //初始化 文化团队 为空列表
        cTeamList = new CTeamList();
        cTeamList.setList(new ArrayList<>());
        //拉取本地数据
        getLocalData();
        // initView ends its refresh setup with autoRefresh, so the eight network requests start
        // during view creation.
        initView(view);
        // Applies the current display mode once all adapters exist.
        bigUIModelSwitch(BigUIModelManager.isOpenBigUIModel());
        return view;
    }
    /**
     * After the base class handles the mode switch, each of the eight adapters is notified so
     * every visible row rebinds. All adapter fields must already be assigned, which onCreateView
     * guarantees by calling initView first.
     */
    @Override
    public void bigUIModelSwitch(Boolean isOpenBigUIModel) {
        super.bigUIModelSwitch(isOpenBigUIModel);
        dramaVewAdapter.notifyDataSetChanged();
        wVidewVewAdapter.notifyDataSetChanged();
        feiyiVewAdapter.notifyDataSetChanged();
        qwczVewAdapter.notifyDataSetChanged();
        gknowledgeVewAdapter.notifyDataSetChanged();
        cteamVewAdapter.notifyDataSetChanged();
        activityVewAdapter.notifyDataSetChanged();
        rbooksVewAdapter.notifyDataSetChanged();

    }

    /**
     * Restores all eight list fields from the one cached RealmDiscoveryDataModel row by decoding
     * each stored JSON string with Gson into its model class. If no row exists, the fields keep
     * their current values, which means null except for the empty cTeamList seeded in
     * onCreateView.
     */
    public void getLocalData(){
        Gson gson = new Gson();
        // Uses this thread's default Realm, which is closed at the end of the method once the data
        // has been copied out.
        Realm realm = Realm.getDefaultInstance();
        RealmResults  realmDiscoveryDataModels = realm.where(RealmDiscoveryDataModel.class).findAll();
        if(realmDiscoveryDataModels.size()>0) {
            // Detaches the rows from Realm, so the model can still be read after realm.close
            // below.
            List<RealmDiscoveryDataModel> results = realm.copyFromRealm(realmDiscoveryDataModels);
            // Only the first row is read. The barrier action deletes every row before creating a
            // new one, so after a completed refresh there is exactly one row.
            RealmDiscoveryDataModel model = results.get(0);
            if (model!= null){
                // The barrier action stores gson.toJson(field), and Gson writes the text "null"
                // for a null field. Comparing against "null" therefore skips lists that were empty
                // when saved, leaving the field as it was instead of decoding a null into it.
                if(model.getDramaList_str()!=null && !model.getDramaList_str().equals("null")) {
                    dramaList = gson.fromJson(model.getDramaList_str(), DramaList.class);
                }
                if(model.getwVideoList_str()!=null && !model.getwVideoList_str().equals("null")) {
                    wVideoList = gson.fromJson(model.getwVideoList_str(), ArticleList.class);
                }
                if(model.getFeiyiList_str()!=null && !model.getFeiyiList_str().equals("null")) {
                    feiyiList = gson.fromJson(model.getFeiyiList_str(), ArticleList.class);
                }
                if(model.getQwczList_str()!=null && !model.getQwczList_str().equals("null")) {
                    qwczList = gson.fromJson(model.getQwczList_str(), ArticleList.class);
                }
                if(model.getgKnowledgeList_str()!=null && !model.getgKnowledgeList_str().equals("null")){
                    gKnowledgeList = gson.fromJson(model.getgKnowledgeList_str(),GKnowledgeList.class);
                }
                if(model.getcTeamList_str()!=null && !model.getcTeamList_str().equals("null")){
                    // Replaces the empty team list seeded in onCreateView with the cached one.
                    cTeamList = gson.fromJson(model.getcTeamList_str(),CTeamList.class);
                }
                if(model.getrBooksList_str()!=null && !model.getrBooksList_str().equals("null")){
                    rBooksList = gson.fromJson(model.getrBooksList_str(),RBooksList.class);
                }
                if(model.getActivityList_str()!=null && !model.getActivityList_str().equals("null")){
                    activityList = gson.fromJson(model.getActivityList_str(),ActivityReviewList.class);
                }
            }
        }
        realm.close();
    }




    /**
     * Sets up pull-to-refresh, then builds each carousel the same way: a horizontal
     * LinearLayoutManager, an adapter over the current list field, a tap handler that opens the
     * item URL, and a "more" button that starts the full-list activity.
     */
    public void initView(View view){
        refreshLayout = view.findViewById(R.id.refreshLayout_discovery);
        // Each pull creates a new barrier, then fires the eight fetches. Every fetch reports once
        // to the barrier from its success or error callback.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout layout) {
                Log.i(TAG, "onRefresh: ");
                // The party count of 8 matches the eight fetch calls below and the pool size. The
                // action runs once, on the thread of the last party to arrive, which is a pool
                // thread because only barrierAwait tasks call await.
                syclicBarrier = new CyclicBarrier(8, new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "run: 结束");
                        refreshLayout.finishRefresh();
                        // Opens a Realm instance for the pool thread the action runs on, separate
                        // from the one getLocalData uses, and closes it after the write.
                        Realm realm = Realm.getDefaultInstance();
                        Gson gson = new Gson();
                        RealmResults<RealmDiscoveryDataModel> rDiscoveryDataModels = realm.where(RealmDiscoveryDataModel.class).findAll();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Delete-then-create inside one transaction leaves exactly one
                                // row, which is the row getLocalData reads with results.get(0).
                                rDiscoveryDataModels.deleteAllFromRealm();
                                RealmDiscoveryDataModel model = realm.createObject(RealmDiscoveryDataModel.class);
                                // Saves the lists as they are after the fetches. Any field that is
                                // still null is stored as "null", which getLocalData later skips.
                                model.setDramaList_str(gson.toJson(dramaList));
                                model.setwVideoList_str(gson.toJson(wVideoList));
                                model.setQwczList_str(gson.toJson(qwczList));
                                model.setgKnowledgeList_str(gson.toJson(gKnowledgeList));
                                model.setcTeamList_str(gson.toJson(cTeamList));
                                model.setrBooksList_str(gson.toJson(rBooksList));
                                model.setActivityList_str(gson.toJson(activityList));
                                model.setFeiyiList_str(gson.toJson(feiyiList));
                            }
                        });
                        realm.close();

                    }
                });
                // The barrier was assigned just above, before any request starts, so every
                // callback finds the current barrier in place.
                getDramaListData();
                getWVideoListData();
                getQWCZListData();
                getGKowledgeListData();
                getCTeamListData();
                getRBooksListData();
                getActivityData();
                getFeiyiListData();
            }
        });
        // Only pull-to-refresh is used; the carousels do not page, so loading more is turned off.
        refreshLayout.setEnableLoadMore(false);
        // Keeps the content from being touched while a refresh is running.
        refreshLayout.setDisableContentWhenRefresh(true);
        // Triggers onRefresh at once, without the user pulling, so the cached lists are replaced
        // by fresh data every time the view is created.
        refreshLayout.autoRefresh();





        // 戏曲
        recyclerView_jdxq  = view.findViewById(R.id.id_discovery_jdxq_recycl);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation turns the list into a sideways-scrolling carousel. Every section
        // below repeats this setup with its own manager.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_jdxq.setLayoutManager(mLayoutManager);
        // The adapter starts with the cached dramaList, which may be null. Fetch callbacks later
        // hand it the new object through refrashData.
        dramaVewAdapter = new DiscoveryDramaViewAdapter(getActivity(),dramaList);
        recyclerView_jdxq.setAdapter(dramaVewAdapter);
        dramaVewAdapter.setOnItemClickListener(new DiscoveryDramaViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The position indexes the field's current list, which is the same object the
                // adapter last received, because each fetch assigns the field and passes that
                // object to refrashData.
                final DramaList.ListBean bean = dramaList.getList().get(position);
                String url = bean.getUrl();
                // An item without a URL does nothing when tapped.
                if(url==null || url.isEmpty()){
                    return;
                }
                // preconditionType 1 marks an item that needs a logged-in user. If nobody is
                // logged in, login runs first, and the page opens only if the LoginResult reports
                // success; a failed or cancelled login opens nothing.
                if(bean.getPreconditionType()==1 && !isLogined()){
                   toLogin(new LoginResult() {
                       @Override
                       public void onResponse(boolean success, String message) {
                           if(success){

                               // bean is captured as final so the login callback can read it after
                               // this handler returns. isShare 1 turns sharing on; any other
                               // value, such as 0 or 2, turns it off.
                               openH5Activity(bean.getUrl(), bean.getTitle(),bean.getIsShare()==1?true:false);
                           }
                       }
                   });
                }else{
                    openH5Activity(url, bean.getTitle(),bean.getIsShare()==1?true:false );
                }
            }
        });
        // Opens the full drama list. This section and the other "more" buttons that pass no extras
        // rely on each target activity loading its own data.
        button_jdxq = view.findViewById(R.id.id_discovery_jdxq_more);
        button_jdxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DramaListActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //精彩视频
        recyclerView_jcsp  = view.findViewById(R.id.id_discovery_jcsp_recycl);
        LinearLayoutManager jcspManager = new LinearLayoutManager(getActivity());
        jcspManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_jcsp.setLayoutManager(jcspManager);
        wVidewVewAdapter = new DiscoveryWVideoViewAdapter(getActivity(),wVideoList);
        recyclerView_jcsp.setAdapter(wVidewVewAdapter);
        wVidewVewAdapter.setOnItemClickListener(new DiscoveryWVideoViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                final ArticleList.ListBean bean = wVideoList.getList().get(position);
                String url = bean.getUrl();
                if(url==null || url.isEmpty()){
                    return;
                }
                if(bean.getPreconditionType()==1 && !isLogined()){
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String message) {
                            if(success){
                                openH5Activity(bean.getUrl(), bean.getTitle(),bean.getIsShare()==1?true:false );
                            }
                        }
                    });
                }else{
                    openH5Activity(url, bean.getTitle(),bean.getIsShare()==1?true:false );
                }
            }
        });
        button_jcsp = view.findViewById(R.id.id_discovery_jcsp_more);
        button_jcsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArticleListActivity is generic. The id 18 and the title in the bundle are what
                // select this section, and 18 is the same value getWVideoListData requests.
                Intent intent = new Intent(getActivity(), ArticleListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 18);
                bundle.putString("title", "精彩视频");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });


        recyclerView_feiyi  = view.findViewById(R.id.id_discovery_feiyi_recycl);
        LinearLayoutManager feiyiManager = new LinearLayoutManager(getActivity());
        feiyiManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_feiyi.setLayoutManager(feiyiManager);
        feiyiVewAdapter = new DiscoveryFeiyiViewAdapter(getActivity(),feiyiList);
        recyclerView_feiyi.setAdapter(feiyiVewAdapter);
        feiyiVewAdapter.setOnItemClickListener(new DiscoveryFeiyiViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                final ArticleList.ListBean bean = feiyiList.getList().get(position);
                String url = bean.getUrl();
                if(url==null || url.isEmpty()){
                    return;
                }
                if(bean.getPreconditionType()==1 && !isLogined()){
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String message) {
                            if(success){
                                openH5Activity(bean.getUrl(), bean.getTitle(),bean.getIsShare()==1?true:false );
                            }
                        }
                    });
                }else{
                    openH5Activity(url, bean.getTitle(),bean.getIsShare()==1?true:false );
                }
            }
        });
        button_feiyi = view.findViewById(R.id.id_discovery_feiyi_more);
        button_feiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeiyiListActivity.class);
                getActivity().startActivity(intent);
            }
        });

        recyclerView_qwcz  = view.findViewById(R.id.id_discovery_qwcz_recycl);
        LinearLayoutManager qwczManager = new LinearLayoutManager(getActivity());
        qwczManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_qwcz.setLayoutManager(qwczManager);
        // Reuses the video adapter class with qwczList, so any change to
        // DiscoveryWVideoViewAdapter affects both carousels.
        qwczVewAdapter = new DiscoveryWVideoViewAdapter(getActivity(),qwczList);
        recyclerView_qwcz.setAdapter(qwczVewAdapter);
        qwczVewAdapter.setOnItemClickListener(new DiscoveryWVideoViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                final ArticleList.ListBean bean = qwczList.getList().get(position);
                String url = bean.getUrl();
                if(url==null || url.isEmpty()){
                    return;
                }
                if(bean.getPreconditionType()==1 && !isLogined()){
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String message) {
                            if(success){
                                openH5Activity(bean.getUrl(), bean.getTitle(),bean.getIsShare()==1?true:false );
                            }
                        }
                    });
                }else{
                    openH5Activity(url, bean.getTitle(),bean.getIsShare()==1?true:false );
                }
            }
        });
        button_qwcz = view.findViewById(R.id.id_discovery_qwcz_more);
        button_qwcz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ArticleListActivity.class);
                Bundle bundle = new Bundle();
                // 27 is the same value getQWCZListData requests, so the full list matches the
                // carousel.
                bundle.putInt("id", 27);
                bundle.putString("title", "群众文艺创作");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        recyclerView_qwzs  = view.findViewById(R.id.id_discovery_qwzs_recycl);
        LinearLayoutManager qwzsManager = new LinearLayoutManager(getActivity());
        qwzsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_qwzs.setLayoutManager(qwzsManager);
        gknowledgeVewAdapter = new DiscoveryGKnowledgeViewAdapter(getActivity(),gKnowledgeList);
        recyclerView_qwzs.setAdapter(gknowledgeVewAdapter);
        gknowledgeVewAdapter.setOnItemClickListener(new DiscoveryGKnowledgeViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                final GKnowledgeList.ListBean bean = gKnowledgeList.getList().get(position);
                String url = bean.getUrl();
                if(url==null || url.isEmpty()){
                    return;
                }
                if(bean.getPreconditionType()==1 && !isLogined()){
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String message) {
                            if(success){
                                openH5Activity(bean.getUrl(), bean.getTitle(),bean.getIsShare()==1?true:false );
                            }
                        }
                    });
                }else{
                    openH5Activity(url, bean.getTitle(),bean.getIsShare()==1?true:false );
                }

            }
        });
        button_qwzs = view.findViewById(R.id.id_discovery_qwzs_more);
        button_qwzs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GKnowledgeListActivity.class);
                getActivity().startActivity(intent);
            }
        });

        recyclerView_whtd  = view.findViewById(R.id.id_discovery_whtd_recycl);
        LinearLayoutManager whtdManager = new LinearLayoutManager(getActivity());
        whtdManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_whtd.setLayoutManager(whtdManager);
        // Receives either the seeded empty list or the cached one, never null at this point.
        cteamVewAdapter = new DiscoveryCTeamViewAdapter(getActivity(),cTeamList);
        recyclerView_whtd.setAdapter(cteamVewAdapter);
        cteamVewAdapter.setOnItemClickListener(new DiscoveryCTeamViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Tapping works only on items present in cTeamList at that moment. While it is
                // still the seeded empty list, the adapter has no cached items to show.
                final CTeamList.ListBean bean = cTeamList.getList().get(position);
                String url = bean.getUrl();
                if(url==null || url.isEmpty()){
                    return;
                }
                if(bean.getPreconditionType()==1 && !isLogined()){
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String message) {
                            if(success){
                                // Team items are titled by getName rather than getTitle, unlike
                                // every other section.
                                openH5Activity(bean.getUrl(), bean.getName(),bean.getIsShare()==1?true:false );
                            }
                        }
                    });
                }else{
                    openH5Activity(url, bean.getName(),bean.getIsShare()==1?true:false );
                }
            }
        });
        button_whtd = view.findViewById(R.id.id_discovery_whtd_more);
        button_whtd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CulturalTeamListActivity.class);
                getActivity().startActivity(intent);
            }
        });

        recyclerView_activity  = view.findViewById(R.id.id_discovery_activity_recycl);
        LinearLayoutManager activityManager = new LinearLayoutManager(getActivity());
        activityManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_activity.setLayoutManager(activityManager);
        activityVewAdapter = new DiscoveryActivityViewAdapter(getActivity(),activityList);
        recyclerView_activity.setAdapter(activityVewAdapter);
        activityVewAdapter.setOnItemClickListener(new DiscoveryActivityViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                final ActivityReviewList.ListBean bean = activityList.getList().get(position);
                String url = bean.getUrl();
                if(url==null || url.isEmpty()){
                    return;
                }
                if(bean.getPreconditionType()==1  && !isLogined()){
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String message) {
                            if(success){
                                openH5Activity(bean.getUrl(), bean.getTitle(),bean.getIsShare()==1?true:false );
                            }
                        }
                    });
                }else{
                    openH5Activity(url, bean.getTitle(),bean.getIsShare()==1?true:false );
                }
            }
        });
        button_activity = view.findViewById(R.id.id_discovery_activity_more);
        button_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityHistoryListActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //推荐图书
        recyclerView_tstj  = view.findViewById(R.id.id_discovery_tstj_recycl);
        LinearLayoutManager rbooksManager = new LinearLayoutManager(getActivity());
        rbooksManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_tstj.setLayoutManager(rbooksManager);
        rbooksVewAdapter = new DiscoveryRBooksViewAdapter(getActivity(),rBooksList);
        recyclerView_tstj.setAdapter(rbooksVewAdapter);
        rbooksVewAdapter.setOnItemClickListener(new DiscoveryRBooksViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                final RBooksList.ListBean bean = rBooksList.getList().get(position);
                // The login callback below reads bean.getUrl() again instead of this local
                // variable, so both paths end up with the same URL.
                final String url = bean.getUrl();
                if(url==null || url.isEmpty()){
                    return;
                }
                if(bean.getPreconditionType()==1 && !isLogined()){
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean success, String message) {
                            if(success){
                                openH5Activity(bean.getUrl(), bean.getTitle(),bean.getIsShare()==1?true:false );
                            }
                        }
                    });
                }else{
                    openH5Activity(url, bean.getTitle(),bean.getIsShare()==1?true:false );
                }
            }
        });
        button_tstj = view.findViewById(R.id.id_discovery_tstj_more);
        button_tstj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RBookListActivity.class);
                getActivity().startActivity(intent);
            }
        });



    }


    //戏曲 列表
    public void getDramaListData(){
        // Runs the request on the io scheduler and delivers the result on the main thread, so the
        // field assignment and adapter notification happen on the UI thread. The arguments 19, 6
        // and 1 are passed through unchanged.
        NewPublicContentService.getInstance().articleList(19,6,1,DramaList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<DramaList>>() {
                    @Override
                    public void _onNext(Response<DramaList> response) {

                        // The field is replaced by whatever body arrives. Retrofit's
                        // Response.body() can be null, and whatever lands here is what the barrier
                        // action later writes to the cache.
                        dramaList = response.body();
                        dramaVewAdapter.refrashData(dramaList);
                        dramaVewAdapter.notifyDataSetChanged();
                        // Success counts as one party. Each of the eight callbacks calls
                        // barrierAwait exactly once per path.
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        // Errors must also count. Without this call, a single failed request would
                        // keep the barrier from tripping, leaving the spinner running and the
                        // cache unwritten.
                        barrierAwait();
                    }
                });
    }

    //精彩视频 列表
    public void getWVideoListData(){
        // The category value 18 is shared with the "more" button of this section.
        NewPublicContentService.getInstance().articleList(18,6,1,ArticleList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ArticleList>>() {
                    @Override
                    public void _onNext(Response<ArticleList> response) {
                        wVideoList = response.body();
                        wVidewVewAdapter.refrashData(wVideoList);
                        wVidewVewAdapter.notifyDataSetChanged();
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }

    //群文创作 列表
    public void getQWCZListData(){
        // The category value 27 is shared with the "more" button of this section.
        NewPublicContentService.getInstance().articleList(27,6,1,ArticleList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ArticleList>>() {
                    @Override
                    public void _onNext(Response<ArticleList> response) {
                        qwczList = response.body();
                        qwczVewAdapter.refrashData(qwczList);
                        qwczVewAdapter.notifyDataSetChanged();
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }

    //群文知识
    public void getGKowledgeListData(){
        // Decoded into GKnowledgeList, so the tap handler and cache use that type's ListBean.
        NewPublicContentService.getInstance().articleList(21,6,1,GKnowledgeList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<GKnowledgeList>>() {
                    @Override
                    public void _onNext(Response<GKnowledgeList> response) {
                        gKnowledgeList= response.body();
                        gknowledgeVewAdapter.refrashData(gKnowledgeList);
                        gknowledgeVewAdapter.notifyDataSetChanged();
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }

    //文化团队
    public void getCTeamListData(){
        // The only fetch that uses teamList instead of an article endpoint. It passes 1 and 8
        // through unchanged.
        NewPublicContentService.getInstance().teamList(1,8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<CTeamList>>() {
                    @Override
                    public void _onNext(Response<CTeamList> response) {
                        // Overwrites both the seeded empty list and the cached team list.
                        cTeamList= response.body();
                        cteamVewAdapter.refrashData(cTeamList);
                        cteamVewAdapter.notifyDataSetChanged();
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }

    //推荐图书

    public void getRBooksListData(){
        // Uses articleTopList, which takes no page argument, unlike the articleList calls.
        NewPublicContentService.getInstance().articleTopList(22,6,RBooksList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<RBooksList>>() {
                    @Override
                    public void _onNext(Response<RBooksList> response) {

                        rBooksList= response.body();
                        rbooksVewAdapter.refrashData(rBooksList);
                        rbooksVewAdapter.notifyDataSetChanged();
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }

    //活动回顾列表
    public void getActivityData(){
        // Feeds the activity carousel, and its result is cached as activityList.
        NewPublicContentService.getInstance().articleList(28,6,1,ActivityReviewList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ActivityReviewList>>() {
                    @Override
                    public void _onNext(Response<ActivityReviewList> response) {

                        activityList= response.body();
                        activityVewAdapter.refrashData(activityList);
                        activityVewAdapter.notifyDataSetChanged();
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }

    /**
     * Feeds the feiyi carousel, and is the last of the eight fetches started in onRefresh.
     */
    public void getFeiyiListData(){
        NewPublicContentService.getInstance().articleList(20,6,1,ArticleList.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ArticleList>>() {
                    @Override
                    public void _onNext(Response<ArticleList> response) {

                        feiyiList = response.body();
                        feiyiVewAdapter.refrashData(feiyiList);
                        feiyiVewAdapter.notifyDataSetChanged();
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }


    /**
     * 等待栅栏
     */
    private void barrierAwait() {
        // Hands the blocking await to a pool thread. The callbacks that call this method run on
        // the main thread, and calling await there would freeze the UI until all eight results
        // arrived.
        Log.i(TAG, "barrierAwait: ");
        // Once onDestroy has shut the pool down, execute would throw RejectedExecutionException
        // for a request finishing late. Returning here drops that party instead, so the barrier no
        // longer trips.
        if (threadPool.isShutdown()) {
            return;
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks until eight parties have arrived. When an interrupt reaches one
                    // waiting thread, that thread gets InterruptedException and the others get
                    // BrokenBarrierException. Both are only printed, so the cache write is
                    // skipped.
                    syclicBarrier.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Stops the pool when the fragment is destroyed, so no pool thread stays blocked past the
     * fragment's life.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts every thread blocked in await, which breaks the barrier so the barrier action
        // and its Realm write never run for that refresh.
        threadPool.shutdownNow();
    }

    /**
     * Opens the shared browser screen for one item, passing the url, the title and whether sharing
     * is enabled as Bundle extras.
     */
    public void openH5Activity(String url,String title,boolean isShare){
        // Syncs the H5 cookie only for a logged-in user, so pages that need login see the current
        // session.
        if(LocalizationUtil.isLogined()){
            LocalizationUtil.syncNewH5Cookie();
        }
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        // A null title is sent as an empty string, so BrowserActivity always gets a non-null title
        // extra.
        bundle.putString("title",title==null?"":title);
        bundle.putBoolean("needshare",isShare);
        intent.putExtras(bundle);
        // Called on the fragment itself rather than on getActivity(), unlike the "more" buttons.
        startActivity(intent);
    }




}
