/*
 * Builds the account tab: a header row for the current user followed by grouped menu entries, and
 * routes taps on those entries. Card groups come from an authenticated endpoint when logged in and
 * from a public guest endpoint otherwise. A 401 from the authenticated call drops the user and
 * falls back to guest cards. Every network result lands in the shared mUserInfo and mCardLists
 * fields, and refreshAdapterData then rebuilds the whole adapter list from them. Built-in about
 * and mode-switch entries are appended whenever the server groups lack them, so those two entries
 * stay reachable even with no server data.
 */
package com.dratatix.sjswene.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.RegexUtils;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.mine.AboutActivity;
import com.dratatix.sjswene.activity.mine.BigUIModelMainActivity;
import com.dratatix.sjswene.activity.mine.SettingActivity;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.MineAdapter;
import com.dratatix.sjswene.base.BaseFragment;
import com.dratatix.sjswene.imp.LoginResult;
import com.dratatix.sjswene.model.CardList;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.CardListData;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewAuthApi;
import com.dratatix.sjswene.newapi.NewCommonApi;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.BigUIModelManager;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.InteractiveUtil;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.UserInfoUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MineFragment extends BaseFragment {

    private static final String TAG = "MineFragment";

    private MineAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Null means the header row is shown for a signed-out user; it is cleared on resume when not
     * logged in and on a 401.
     */
    private UserInfo mUserInfo;
    /**
     * Server-provided groups; null or empty leaves only the header and the built-in entries in the
     * list.
     */
    private List<CardList> mCardLists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view must exist before initView looks up the refresh layout and recycler view
        // inside it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setToolBarTitle("我的");
        initView(view);
        // The toolbar's right icon opens the settings screen.
        setRightItemImg(R.drawable.setting, new OnRightItemClickLisener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
        // Passes the current large-UI mode flag to the base class each time the view is created.
        bigUIModelSwitch(BigUIModelManager.isOpenBigUIModel());
        return view;
    }

    /**
     * Wires the list, the pull-to-refresh and the item and header taps; it must run before
     * refreshAdapterData can push data, because the adapter is created here.
     */
    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MineAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // The refresh spinner is stopped only by the card-list callbacks, not by updateUserInfo,
        // so getCardList must run on every pull.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateUserInfo();
                getCardList();
            }
        });

        adapter.setOnItemClickListener(new MineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CardList.ItemListBean item) {
                handleClick(item);
            }

            // A signed-out header tap starts login and reloads both user and cards once the login
            // result arrives, whether or not it succeeded.
            @Override
            public void onHeaderClick() {
                if (!isLogined()) {
                    toLogin(new LoginResult() {
                        @Override
                        public void onResponse(boolean isSuccess, String msg) {
                            updateUserInfo();
                            getCardList();
                        }
                    });
                } else {
                    // The user-center page opens only when the localized URL passes the URL check;
                    // otherwise the tap does nothing.
                    String url = LocalizationUtil.getUserInfoUrl();
                    if (RegexUtils.isURL(url)) {
                        // Cookies are synced before the browser opens so the web page sees the
                        // current session.
                        LocalizationUtil.syncNewH5Cookie();
                        openBrowser(url, "用户中心", false);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    /**
     * Runs on every return to the tab: a logged-out state immediately blanks the header, while a
     * logged-in state refetches the profile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isLogined()) {
            mUserInfo = null;
            refreshAdapterData();
        } else {
            updateUserInfo();
        }
        // Cards are reloaded in both cases; getCardList picks the authenticated or guest endpoint
        // by itself.
        getCardList();
    }

    /**
     * On failure the previous mUserInfo stays and the list is not rebuilt; on success the header
     * and all cards are redrawn.
     */
    private void updateUserInfo() {
        UserInfoUtil.getUserInfo(new UserInfoUtil.Callback() {
            @Override
            public void onResponse(boolean isSuccess, int code, UserInfo userInfo) {
                if (isSuccess) {
                    mUserInfo = userInfo;
                    refreshAdapterData();
                }
            }
        });
    }

    /**
     * Branches on login state: logged-in users get their own cards, others go straight to the
     * guest endpoint.
     */
    private void getCardList() {
        if (isLogined()) {
            NewApiClient.getInstance()
                    .authenticatedService(NewAuthApi.class)
                    .userCards()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<CardListData>>>() {
                        @Override
                        public void _onNext(Response<ApiEnvelope<CardListData>> response) {
                            swipeRefreshLayout.setRefreshing(false);
                            // An expired session first redraws with no user and no cards, so stale
                            // personal entries disappear before the guest request returns.
                            if (response.code() == 401) {
                                Log.i(TAG, "getCardList: session expired, loading guest cards");
                                mUserInfo = null;
                                mCardLists = null;
                                refreshAdapterData();
                                loadNewGuestCards();
                                return;
                            }
                            ApiEnvelope<CardListData> apiResponse = response.body();
                            // Cards are replaced only when status, body, success flag and data
                            // validity all pass; any other non-401 response keeps the previous
                            // cards on screen and only stops the spinner.
                            if (response.code() == 200 && apiResponse != null && apiResponse.isSuccess() && apiResponse.getData() != null && apiResponse.getData().isValid()) {
                                mCardLists = apiResponse.getData().getList();
                                refreshAdapterData();
                            }
                        }

                        @Override
                        public void _onError(String error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Log.i(TAG, "_onError: " + error);
                        }
                    });
        } else {
            loadNewGuestCards();
        }
    }

    /**
     * Shared by the logged-out path and the 401 fallback; on an invalid response or an error the
     * current cards stay as they are.
     */
    private void loadNewGuestCards() {
        NewApiClient.getInstance()
                .publicService(NewCommonApi.class)
                .guestCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<CardListData>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<CardListData>> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        ApiEnvelope<CardListData> apiResponse = response.body();
                        if (response.code() == 200 && apiResponse != null && apiResponse.isSuccess() && apiResponse.getData() != null && apiResponse.getData().isValid()) {
                            mCardLists = apiResponse.getData().getList();
                            refreshAdapterData();
                        } else {
                            Log.i(TAG, "loadNewGuestCards: invalid response");
                        }
                    }

                    @Override
                    public void _onError(String error) {
                        swipeRefreshLayout.setRefreshing(false);
                        Log.i(TAG, "loadNewGuestCards: " + error);
                    }
                });
    }

    /**
     * Both route names open the same large-UI screen in handleClick, so either one counts as the
     * mode-switch entry already being present.
     */
    private boolean isAccessibilityItem(CardList.ItemListBean item) {
        if (item == null) return false;
        return "accessibility".equals(item.getUrl()) || "uiSwitch".equals(item.getUrl());
    }

    /**
     * Rebuilds the full adapter list from scratch: one header item of view type 0, then each
     * server group as items of view type 1, then the built-in group.
     */
    private void refreshAdapterData() {
        List<MineAdapter.MineUIItem> items = new ArrayList<>();

        // view type 0: user header
        items.add(new MineAdapter.MineUIItem(0, mUserInfo));

        boolean hasAboutItem = false;
        boolean hasAccessibilityItem = false;
        if (mCardLists != null) {
            for (CardList cardList : mCardLists) {
                // Groups with a null or empty item list add nothing, so they produce no
                // rounded-corner block.
                if (cardList.getItemList() == null || cardList.getItemList().isEmpty()) continue;

                List<CardList.ItemListBean> items2 = new ArrayList<>();
                for (CardList.ItemListBean item : cardList.getItemList()) {
                    // The about and mode-switch flags are tracked across all groups, so either
                    // entry appearing anywhere suppresses its built-in copy.
                    if ("about".equals(item.getUrl())) {
                        hasAboutItem = true;
                    }
                    if (isAccessibilityItem(item)) {
                        hasAccessibilityItem = true;
                        // A server mode-switch entry without an icon gets the default icon written
                        // straight onto the server object, so it keeps that icon on later rebuilds
                        // too.
                        if (TextUtils.isEmpty(item.getIcon())) {
                            item.setIcon("https://www.culture-portal.example/Content/new_images/user_14.png");
                        }
                    }
                    items2.add(item);
                }
                if (items2.isEmpty()) continue;
                int length = items2.size();
                for (int i = 0; i < length; i++) {
                    CardList.ItemListBean item = items2.get(i);
                    // corner position: 0 single, 1 first, 3 last, 2 middle
                    int position = (length == 1) ? 0 : i == 0
                            ? 1
                            : i == length - 1 ? 3 : 2;
                    // Corner code by index: a 3-item group yields 1, 2, 3; a 2-item group yields
                    // 1, 3; a 1-item group yields 0.
                    items.add(new MineAdapter.MineUIItem(1, item, position));
                }
            }
        }

        // built-in entries appended when the server list does not contain them
        List<CardList.ItemListBean> additional = new ArrayList<>();
        // Built-in entries use type 1 and precondition 0, so handleClick opens them without a
        // login prompt.
        if (!hasAboutItem) {
            CardList.ItemListBean about = new CardList.ItemListBean();
            about.setTitle("关于");
            about.setUrl("about");
            about.setType(1);
            about.setPreconditionType(0);
            about.setIsShare(0);
            about.setIcon("https://www.culture-portal.example/Content/new_images/user_12.png");
            additional.add(about);
        }
        if (!hasAccessibilityItem) {
            CardList.ItemListBean accessibility = new CardList.ItemListBean();
            accessibility.setTitle("模式切换");
            accessibility.setUrl("accessibility");
            accessibility.setType(1);
            accessibility.setPreconditionType(0);
            accessibility.setIsShare(0);
            accessibility.setIcon("https://www.culture-portal.example/Content/new_images/user_14.png");
            additional.add(accessibility);
        }

        // The built-ins form their own group with the same corner rule: when both are missing,
        // about gets 1 and mode switch gets 3; when only one is missing it gets 0.
        if (!additional.isEmpty()) {
            int length = additional.size();
            for (int i = 0; i < length; i++) {
                CardList.ItemListBean item = additional.get(i);
                int position = (length == 1) ? 0 : i == 0
                        ? 1
                        : i == length - 1 ? 3 : 2;
                items.add(new MineAdapter.MineUIItem(1, item, position));
            }
        }

        // The rebuild is dropped when the adapter has not been created yet.
        if (adapter != null) {
            adapter.setData(items);
        }
    }

    /**
     * Checks run in order: a login gate, then absolute URLs to the in-app browser, then fixed
     * local route names.
     */
    private void handleClick(CardList.ItemListBean item) {
        if (item == null) return;
        Log.d(TAG, "[handleClick] title=" + item.getTitle() + ", url=" + item.getUrl() + ", type=" + item.getType() + ", precondition=" + item.getPreconditionType() + ", isShare=" + item.getIsShare() + ", isLogined=" + isLogined());
        // precondition type 1: login required
        if (item.getPreconditionType() == 1 && !isLogined()) {
            Log.d(TAG, "[handleClick] 需要登录，弹出登录页");
            toLogin(new LoginResult() {
                @Override
                public void onResponse(boolean isSuccess, String msg) {
                    if (isSuccess) {
                        updateUserInfo();
                        getCardList();
                    }
                }
            });
            return;
        }

        // Any entry whose url passes the URL check goes to the browser, whatever its route-like
        // value.
        if (RegexUtils.isURL(item.getUrl())) {
            Log.d(TAG, "[handleClick] 识别为URL，isLogined=" + isLogined());
            // Only type 1 entries opened while logged in get the cookie sync first; every other
            // URL opens with the same title and share flag but without syncing.
            if (item.getType() == 1 && isLogined()) {
                LocalizationUtil.syncNewH5Cookie();
                openBrowser(item.getUrl(), item.getTitle(), item.getIsShare() == 1);
            } else {
                Log.d(TAG, "[handleClick] 直接打开URL: " + item.getUrl());
                openBrowser(item.getUrl(), item.getTitle(), item.getIsShare() == 1);
            }
            return;
        }

        Log.d(TAG, "[handleClick] 走本地路由: " + item.getUrl());
        // A null url is mapped to an empty string so the string switch cannot throw and falls to
        // the default log.
        switch (item.getUrl() == null ? "" : item.getUrl()) {
            case "uiSwitch":
            case "accessibility":
                startActivity(new Intent(getActivity(), BigUIModelMainActivity.class));
                break;
            case "feedback":
                InteractiveUtil.openFeedbackPage(getActivity());
                break;
            case "kefu":
                customerService();
                break;
            case "about":
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            default:
                Log.w(TAG, "[handleClick] 未知的本地路由: " + item.getUrl());
                break;
        }
    }

    /**
     * Passes the page as the extras url, title and needshare; isShare equal to 1 becomes needShare
     * true, any other value false.
     */
    private void openBrowser(String url, String title, boolean needShare) {
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        b.putBoolean("needshare", needShare);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Shows the support-hours dialog; the call flow starts only from its positive button.
     */
    private void customerService() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("联系客服");
        dialog.setMessage("周一到周五  9:00-17:30");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The call permission is requested only after the user confirms, and a denial
                // shows a short toast instead of dialing.
                RxPermissions rxPermission = new RxPermissions(getActivity());
                rxPermission.request("android.permission.CALL_PHONE").subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Uri data = Uri.parse("tel:010-55501234");
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // which is why the call permission must be granted first.
                            Intent intent = new Intent(Intent.ACTION_CALL, data);
                            startActivity(intent);
                        } else {
                            DialogUtil.showShortInCenter("未获取相关权限！");
                        }
                    }
                });
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button just closes the dialog with no further action.
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }
}
