/*
 * Lists the tickets of one order, each row showing the ticket's link name, its seat code when a
 * seat is assigned, its state name, and a refund button. The button is visible only when the order
 * allows cancelling and the ticket's state lies in 1..100. Tapping it opens a confirmation dialog.
 * Confirming sends a cancel request with the saved token and the ticket ID, running it on an IO
 * thread and handling the result on the main thread. On success a toast appears and the hosting
 * OrderDetailsActivity is finished, so the context passed in must be that activity.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.mine.order.OrderDetailsActivity;
import com.dratatix.sjswene.api.CancelActivityOrdersTicketApi;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.OrderItem;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {
    Context context;
    /**
     * Only the value 1 lets a refund button appear.
     */
    int allowCancel;
    int state;
    List<OrderItem.TicketsBean> orderLists;
    private static final String TAG = "OrderDetailsAdapter";

    public OrderDetailsAdapter(Context context) {
        this.context = context;
    }

    public OrderDetailsAdapter(Context context, List<OrderItem.TicketsBean> orderLists, int allow, int state) {
        this.context = context;
        this.orderLists = orderLists;
        this.allowCancel = allow;
        this.state = state;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //注意这里使用getLayoutInflater()方法或者LayoutInflater.from(parent.getContext())
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_details, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView ticketName;
        private final TextView ticketState;

        private final Button orderState;

        public ViewHolder(View view) {
            super(view);
            ticketName = (TextView) view.findViewById(R.id.tv_ticket_name);
            ticketState = (TextView) view.findViewById(R.id.tv_ticket_details_state);
            orderState = (Button) view.findViewById(R.id.btn_order_details_state);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String name = orderLists.get(position).getLinkName();
        // A seat ID above zero means a seat is assigned, and its code is appended after a space.
        // For example, a name "Li" with seat code "A12" shows "Li A12".
        if (orderLists.get(position).getSeatId() > 0) {
            name = name + " " + orderLists.get(position).getSeatCode();
        }

        holder.ticketName.setText(name);
        // The state label shows the state name, and is cleared when the ticket has none.
        if (orderLists.get(position).getStateName() != null) {
            // Full-width brackets wrap the label. When getStateName() returns null the label is
            // cleared, so a recycled row keeps no old text.
            holder.ticketState.setText("（" + orderLists.get(position).getStateName() + "）");
        } else {
            holder.ticketState.setText("");
        }

        // The ticket's own state, checked against the range in which a refund is offered.
        int S = orderLists.get(position).getState();


        // For example, allowCancel 1 with state 60 shows the button, while state 0 or 120 hides
        // it. INVISIBLE keeps the button's space, so rows stay aligned.
        if (allowCancel == 1 && S > 0 && S <= 100) {
            holder.orderState.setVisibility(View.VISIBLE);
        } else {
            holder.orderState.setVisibility(View.INVISIBLE);
        }

        // Set on every bind, so the dialog and request always use the ticket at this bind's
        // position.
        holder.orderState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(context)
                        .content("确认退票？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                // The request is built and sent only after the positive dialog
                                // button is pressed. The negative button just closes the dialog.
                                RetrofitManager.getInstance()
                                        .createReq(CancelActivityOrdersTicketApi.class)
                                        .CancelActivityOrdersTicketReg(LocalizationUtil.getToken(), orderLists.get(position).getID())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                                            @Override
                                            public void _onNext(Response<NormalBean> returnMsgRegisterResponse) {


                                                // Success requires both HTTP status 200 and a body
                                                // code of 1. Any other status or body code shows the
                                                // failure toast.
                                                if (returnMsgRegisterResponse.code() == 200 && returnMsgRegisterResponse.body().getCode() == 1) {

                                                    // After the toast the screen closes by casting the
                                                    // context to OrderDetailsActivity. Any other context
                                                    // type would throw ClassCastException here.
                                                    DialogUtil.showShortInCenter("退票成功！");
                                                    ((OrderDetailsActivity)context).finish();
                                                } else {
                                                    DialogUtil.showShortInCenter("退票失败！");
                                                }
                                            }

                                            @Override
                                            public void _onError(String message) {
                                                // Errors delivered to _onError show a failure toast
                                                // with an "error" suffix, and the screen stays open.
                                                DialogUtil.showShortInCenter("退票失败！error");

                                            }
                                        });


                            }
                        })
                        .negativeText("取消")
                        .show();

            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return orderLists != null ? orderLists.size() : 0;
    }

    /**
     * Replaces the tickets and the cancel flag without notifying the RecyclerView. The caller must
     * refresh the view for the change to show.
     */
    public void setData(List<OrderItem.TicketsBean> data, int allow) {
        this.orderLists = data;
        this.allowCancel = allow;
    }


    /**
     * Maps a numeric ticket state to a bracketed label. Any code not listed yields an empty
     * string.
     */
    private String getState(int state) {
        String stateName = "";
        switch (state) {
            case 0:
                stateName = "(已取消)";
                break;
            case 10:
                stateName = "(未成功)";
                break;
            case 30:
                stateName = "(待确定)";
                break;
            case 50:
                stateName = "(待审核)";
                break;
            case 60:
                stateName = "(待支付)";
                break;
            case 70:
                stateName = "(支付失败)";
                break;
            case 80:
                stateName = "(支付中)";
                break;
            case 90:
                stateName = "(待选座)";
                break;
            case 100:
                stateName = "(已完成)";
                break;
            case 120:
                stateName = "(已过期)";
                break;
            case 150:
                stateName = "(已出票)";
                break;
            case 200:
                stateName = "(已验证)";
                break;
            case 300:
                stateName = "(已评论)";
                break;
        }
        return stateName;
    }

}
