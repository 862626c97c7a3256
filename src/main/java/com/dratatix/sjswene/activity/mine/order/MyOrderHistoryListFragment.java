/*
 * Lists the user's past orders and mirrors the current-orders list in its flow. Data is loaded on
 * every resume and on pull-to-refresh. Each successful reply replaces the historyLists field and
 * the adapter's data together, so row positions stay aligned. A row tap opens
 * OrderDetailsActivity. Row buttons dispatch on their url string to a tokened web page, the
 * details screen, or a confirmed cancel that reloads the list on success.
 */
package com.dratatix.sjswene.activity.mine.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.RegexUtils;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.adapter.CurrentOrderListAdapter;
import com.dratatix.sjswene.adapter.HistoryOrderListAdapter;
import com.dratatix.sjswene.api.CancelActivityOrdersTicketApi;
import com.dratatix.sjswene.api.GetAccessTokenApi;
import com.dratatix.sjswene.api.OrderDataApi;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.OrderItem;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class MyOrderHistoryListFragment extends Fragment {
    private RecyclerView recyclerView;
    private HistoryOrderListAdapter adapter;
    private String TAG = "MyOrderHistoryListFragment";
    /**
     * Empty until the first reply; getData replaces it as a whole, and row clicks index into it.
     */
    private List<OrderItem> historyLists = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_activitylist, null);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.id_general_recyclerview);
        refreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout);
        // Called after both views are found, because it wires the adapter into recyclerView and
        // the listener into refreshLayout.
        initView();
        return inflate;
    }

    private void initView() {
        // The adapter is built over the initial empty list; data arrives later through setData.
        adapter = new HistoryOrderListAdapter(getContext(), historyLists);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new HistoryOrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Unlike the current list, no TYPE extra is added here; only the order ID is
                // passed.
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // Position indexes historyLists, which getData keeps equal to the adapter's data.
                bundle.putLong("OrderID", historyLists.get(position).getOrderID());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The button listener type is the one declared in CurrentOrderListAdapter, so both
        // adapters report button presses through the same interface.
        adapter.setOnItemButtonClickListener(new CurrentOrderListAdapter.OnRecyclerViewItemButtonClickListener() {
            @Override
            public void onItemClick(OrderItem data, int button) {
                // button is the index of the pressed button in the item's getButtons() list.
                handleButtonAction(data, button);
            }
        });

        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);//是否在加载的时候禁止列表的操作
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner stops through finishRefresh, which getData calls whether the load
                // succeeds or fails.
                getData();
            }
        });
    }

    /**
     * The pressed button's url decides the action.
     * The branches exclude each other, so no early return is needed. A url that is neither a full
     * URL nor a keyword does nothing.
     */
    private void handleButtonAction(OrderItem orderItem, int button) {
        List<OrderItem.ButtonsBean> buttons = orderItem.getButtons();
        // button must be a valid index into this item's buttons list.
        String url = buttons.get(button).getUrl();
        if (RegexUtils.isURL(url)) {
            toWebDetail(url);
        } else if (url.equals("Details")) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
            // Same extras as a row tap, so the Details button and the row open the same screen.
            bundle.putLong("OrderID", orderItem.getOrderID());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (url.equals("cancelOrder")) {
            //取消订单
            new MaterialDialog.Builder(getActivity())
                    .content("确认取消订单？")
                    .title("提示")
                    .positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Sent only after the user confirms. It runs on an IO thread, and its result
                    // is delivered on the main thread.
                    RetrofitManager.getInstance().createReq(CancelActivityOrdersTicketApi.class)
                            .CancelActivityOrders(LocalizationUtil.getToken(), orderItem.getOrderID())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                                @Override
                                public void _onNext(Response<NormalBean> response) {
                                    // Success needs HTTP 200 and a server code of 1. Any other
                                    // server code shows the server's message without reloading,
                                    // and any other HTTP status shows a generic network error.
                                    if (response.code() == 200) {
                                        if (response.body().getCode() == 1) {
                                            DialogUtil.showShortInCenter(response.body().getContent());
                                            // Reloads so the list matches the server's state after
                                            // the cancel.
                                            getData();
                                        } else {
                                            DialogUtil.showShortInCenter(response.body().getContent());
                                        }
                                    } else {
                                        DialogUtil.showShortInCenter("网络异常！");
                                    }
                                }

                                @Override
                                public void _onError(String message) {
                                    DialogUtil.showShortInCenter("网络异常！error");
                                }
                            });
                }
            }).negativeText("取消").show();
        }
    }

    /**
     * Requests an access token first and only then opens the page, because the token is sent as
     * part of the page's url.
     */
    private void toWebDetail(String url) {
        RetrofitManager.getInstance().createReq(GetAccessTokenApi.class)
                .AccessTokenReg(LocalizationUtil.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        // Any status other than 200 ends here silently, and no page opens.
                        if (response.code() == 200) {
                            Uri.Builder builder = Uri.parse(url).buildUpon();
                            // The token is added after any existing query parameters. For example,
                            // a url whose query is a=1 becomes a=1&access_token=T for token T.
                            builder.appendQueryParameter("access_token", response.body().getContent());
                            String url_formatted = builder.build().toString();
                            Intent intent = new Intent(getActivity(), BrowserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url_formatted);
                            bundle.putString("title", "");
                            // Every page opened from this list gets an empty title and sharing
                            // turned on.
                            bundle.putBoolean("needshare", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        // A failure is only logged, and the user sees no message.
                        Log.i(TAG, "_onError: ");
                    }
                });
    }

    public void getData() {

        RetrofitManager.getInstance().
                createReq(OrderDataApi.class).
                OrderListReg(LocalizationUtil.getToken(), "50", "1", 2).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResultSubscriber<Response<List<OrderItem>>>() {
                    @Override
                    public void _onNext(Response<List<OrderItem>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // The field and the adapter are updated together so row clicks read
                            // the same list that is shown.
                            historyLists = response.body();
                            adapter.setData(historyLists);
                            adapter.notifyDataSetChanged();
                        }
                        // Outside the if, so a failed status or null body still ends the refresh
                        // indicator.
                        finishRefresh();
                    }

                    @Override
                    public void _onError(String message) {
                        finishRefresh();
                    }
                });
    }

    void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        // Reloads on first display and on each return from the details or browser screens.
        getData();
        super.onResume();
    }
}
