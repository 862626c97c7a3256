/*
 * Lists the user's current orders and acts on them. The list is fetched each time the fragment
 * resumes and on pull-to-refresh. Each successful reply replaces both the currentLists field and
 * the adapter's data, so a row position always maps to the shown item. Tapping a row opens
 * OrderDetailsActivity. Tapping one of a row's buttons dispatches on that button's url string: it
 * opens a web page with a fresh access token appended, opens the details screen, or asks to
 * confirm a cancel and reloads the list once the server accepts it.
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

public class MyOrderCurrentListFragment extends Fragment {
    private RecyclerView recyclerView;
    private CurrentOrderListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private String TAG = "MyOrderCurrentListFragment";
    /**
     * Starts empty so the adapter can be built before the first reply arrives; getData replaces
     * this list rather than changing it in place.
     */
    private List<OrderItem> currentLists = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_activitylist, null);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.id_general_recyclerview);
        refreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout);
        // initView configures recyclerView and refreshLayout, so both must be found before it
        // runs.
        initView();
        return inflate;
    }

    private void initView() {

        // The adapter starts with the empty list; later data reaches it through setData in
        // getData.
        adapter = new CurrentOrderListAdapter(getContext(), currentLists);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CurrentOrderListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // This list always sends TYPE set to true; the history list opens the same screen
                // without this extra.
                bundle.putBoolean("TYPE", true);
                // Reads from currentLists, which getData keeps identical to the adapter's list, so
                // the tapped position picks the order that is shown.
                bundle.putLong("OrderID", currentLists.get(position).getOrderID());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        adapter.setOnItemButtonClickListener(new CurrentOrderListAdapter.OnRecyclerViewItemButtonClickListener() {
            @Override
            public void onItemClick(OrderItem data, int button) {
                // button is the index of the pressed button within the item's getButtons() list.
                handleButtonAction(data, button);
            }
        });

        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableLoadMore(false);
        // The list is blocked while a refresh runs, so taps cannot land on rows that are about to
        // be replaced.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // getData calls finishRefresh on both of its result paths, so the indicator stops
                // whether the load succeeds or fails.
                getData();
            }
        });

    }

    /**
     * The pressed button's url decides the action.
     * A full URL opens in the browser, while "Details" and "cancelOrder" are keywords. Any other
     * value does nothing.
     */
    private void handleButtonAction(OrderItem orderItem, int button) {
        List<OrderItem.ButtonsBean> buttons = orderItem.getButtons();
        // button must be a valid index into this item's buttons list.
        String url = buttons.get(button).getUrl();
        if (RegexUtils.isURL(url)) {
            toWebDetail(url);
            return;
        } else if (url.equals("Details")) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
            bundle.putBoolean("TYPE", true);
            // Sends the same extras as a row tap, so a Details button and the row itself open the
            // same screen.
            bundle.putLong("OrderID", orderItem.getOrderID());
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        } else if (url.equals("cancelOrder")) {
            //取消订单
            new MaterialDialog.Builder(getContext()).
                    content("确认取消订单？").
                    title("提示").
                    positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Runs only after the user confirms. The request goes out on an IO thread and
                    // its result is handled on the main thread.
                    RetrofitManager.getInstance().createReq(CancelActivityOrdersTicketApi.class)
                            .CancelActivityOrders(LocalizationUtil.getToken(), orderItem.getOrderID())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                                @Override
                                public void _onNext(Response<NormalBean> response) {
                                    // Two checks apply: the HTTP status must be 200, and then the
                                    // server's own code must be 1. Any other server code still
                                    // shows the message the server sent back.
                                    if (response.code() == 200) {
                                        if (response.body().getCode() == 1) {
                                            DialogUtil.showShortInCenter(response.body().getContent());
                                            // Reloads the list so it matches the server's state
                                            // after the cancel.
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
            return;
        }
    }

    /**
     * Fetches an access token before opening the page, then passes it to the page as a query
     * parameter.
     */
    private void toWebDetail(String url) {
        RetrofitManager.getInstance().createReq(GetAccessTokenApi.class)
                .AccessTokenReg(LocalizationUtil.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> response) {
                        // On any status other than 200, no page opens and no message is shown.
                        if (response.code() == 200) {
                            Uri.Builder builder = Uri.parse(url).buildUpon();
                            // appendQueryParameter keeps the existing parameters and adds this one
                            // at the end. For example, a url whose query is a=1 becomes
                            // a=1&access_token=T for token T.
                            builder.appendQueryParameter("access_token", response.body().getContent());
                            String url_formatted = builder.build().toString();
                            Intent intent = new Intent(getActivity(), BrowserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url_formatted);
                            // Every page opened this way gets an empty title and needshare set to
                            // true.
                            bundle.putString("title", "");
                            bundle.putBoolean("needshare", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void _onError(String message) {
                        // A failure is only logged; the user sees nothing.
                        Log.i(TAG, "_onError: ");
                    }
                });
    }

    public void getData() {
        // This fragment sends 1 as the last argument; the history list sends the same request with
        // 2, and its other arguments match.
        RetrofitManager.getInstance().createReq(OrderDataApi.class).OrderListReg(LocalizationUtil.getToken(), "50", "1", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<List<OrderItem>>>() {
                    @Override
                    public void _onNext(Response<List<OrderItem>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Setting the field as well as the adapter keeps the row-click lookup
                            // in step with what is on screen.
                            currentLists = response.body();
                            adapter.setData(currentLists);
                            adapter.notifyDataSetChanged();
                        }
                        // Placed outside the if, so a non-success status or an empty body still
                        // ends the refresh indicator.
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
        // Runs on first display and again on each return from the details or browser screens, so
        // the list reflects changes made there, such as a cancel.
        getData();
        super.onResume();
    }
}
