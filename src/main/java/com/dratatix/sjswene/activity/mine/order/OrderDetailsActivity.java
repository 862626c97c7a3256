/*
 * Shows one order's details, fetched from the server by the order ID passed in the intent extras,
 * and draws a QR code from the order's code. onCreate reads the extras, binds the views, sets up
 * the ticket list and makes one request through getNetData. When the TYPE flag is true it also
 * shows the QR panel and starts a Handler loop that repeats the request every 5 seconds. Each
 * response rebuilds the ticket adapter and refills the text fields, the total price, the
 * seat-selection row and the QR image. onDestroy stops the loop and unsubscribes the stored
 * request.
 */
package com.dratatix.sjswene.activity.mine.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.adapter.OrderDetailsAdapter;
import com.dratatix.sjswene.api.OrderDataApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.OrderItem;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DateUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.QRCodeUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class OrderDetailsActivity extends BaseAppCompatActivity {

    private TextView activityName;
    private TextView orderTime;
    private TextView startTime;
    private TextView address;
    private ImageView qr;
    private TextView code;
    private TextView selectSeatTime;
    private RecyclerView rv_ticketList;
    OrderDetailsAdapter detailsAdapter;
    List<OrderItem.TicketsBean> tickets = new ArrayList<>();
    private TextView orderStatus;      //订单状态
    private LinearLayout otalPrice_Group;
    private TextView totalPrice;
    private LinearLayout qrcode_view;
    private LinearLayout selectSeatRow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    private static final String TAG = "OrderDetailsActivity";

    private long orderID;   //订单ID
    private int allowCancel; //票是否允许取消

    private Boolean validOrder=false; //订单状态是否有效


    private OrderItem orderData;

    /**
     * Prefix of the QR code content; the order code from each response is appended to it at the
     * point where the QR image is built.
     */
    public static final String URL = "http://ticket-host.example/Ticket/VerifyOrder?Code=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("订单详情");
        Bundle bundle = this.getIntent().getExtras();
        // The caller must supply extras holding a long "OrderID" and a boolean "TYPE"; getBoolean
        // returns false when TYPE is absent, which hides the QR panel and turns off polling.
        orderID = bundle.getLong("OrderID");
        validOrder = bundle.getBoolean("TYPE");

        activityName =  findViewById(R.id.tv_activityName_details);
        orderTime =  findViewById(R.id.tv_orderTime_details);
        startTime =  findViewById(R.id.tv_startTime_details);
        address =  findViewById(R.id.tv_address_details);
        qr =  findViewById(R.id.iv_qr_details);
        code =  findViewById(R.id.tv_code_details);
        rv_ticketList =  findViewById(R.id.rv_ticketList_details);
        selectSeatRow =  findViewById(R.id.tv_selectSeat_time_row);
        selectSeatTime =  findViewById(R.id.tv_selectSeat_time);
        orderStatus =  findViewById(R.id.id_order_status);
        otalPrice_Group= findViewById(R.id.id_order_totalPrice_Group);
        totalPrice = findViewById(R.id.id_order_totalPrice);
        qrcode_view = findViewById(R.id.id_order_qrcode_view);

        if (validOrder){
            qrcode_view.setVisibility(View.VISIBLE);
        }else {
            qrcode_view.setVisibility(View.GONE);
        }

        // initView runs before the first request so the RecyclerView already has its layout
        // manager when _onNext attaches an adapter.
        initView();
        getNetData();

        if (validOrder){
            // The Handler exists only for valid orders, so onDestroy null-checks it; the first
            // repeat comes 5000 ms after the immediate request above.
            handler = new Handler();
            handler.postDelayed(runnable, 5000);
        }
    }

    private Handler handler;
    /**
     * Holds only the most recent request, because each getNetData call overwrites it, so onDestroy
     * unsubscribes only that one.
     */
    private Subscription subscription;
    //每5秒刷新一次订单信息
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself before fetching, so the 5-second loop keeps going until
            // onDestroy removes it, whatever the request does.
            handler.postDelayed(this, 5000);

            getNetData();
        }
    };


    //初始化控件
    private void initView(){

        // This adapter is never attached here; each response in getNetData replaces it with a new
        // one that is set on the list.
        detailsAdapter = new OrderDetailsAdapter(this);
        rv_ticketList.setLayoutManager(new LinearLayoutManager(this));
        // Turns off the list's own nested scrolling.
        rv_ticketList.setNestedScrollingEnabled(false);

    }

    //请求网络获取订单信息
    void getNetData(){
        // The call runs on the io scheduler and delivers on the main thread, so _onNext may update
        // views directly.
        subscription = RetrofitManager.getInstance().createReq(OrderDataApi.class).
                GetActivityOrdersDetail(LocalizationUtil.getToken(),orderID).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResultSubscriber<Response<OrderItem>>() {

                    @Override
                    public void _onNext(Response<OrderItem> response) {
                        orderData = response.body();
                        tickets = orderData.getTickets();
                        allowCancel = orderData.getAllowCancel();
                        int orderState = orderData.getState();

                        tickets = orderData.getTickets();
                        // A new adapter is built for every response from its tickets, cancel flag
                        // and order state, then attached; setData further down hands it the same
                        // tickets again.
                        detailsAdapter = new OrderDetailsAdapter(OrderDetailsActivity.this,tickets,allowCancel,orderState);
                        rv_ticketList.setAdapter(detailsAdapter);

                        Log.i(TAG, "_onNext: Activity:"+orderData.getActivitysName());

                        activityName.setText(orderData.getActivitysName());
                        // The first line shows the sale window and the next the event window, each
                        // merged from a start and end time by DateUtil.MergeTime.
                        orderTime.setText(DateUtil.MergeTime(orderData.getSellStartTime(),orderData.getSellEndTime()));
                        startTime.setText(DateUtil.MergeTime(orderData.getStartTime(),orderData.getEndTime()));
                        address.setText(orderData.getAddress());
                        orderStatus.setText(orderData.getStateName());

                        if (orderData.getTotal() > 0){    //票价总和为零的直接不显示总金额
                            otalPrice_Group.setVisibility(View.VISIBLE);
                            // The pattern groups thousands and keeps two decimals, so a total of
                            // 1234.5 is shown as "￥1,234.50".
                            DecimalFormat df = new DecimalFormat("###,###,##0.00");

                            String str = "￥"+df.format(orderData.getTotal());
                            totalPrice.setText(str);
                        }else {
                            otalPrice_Group.setVisibility(View.GONE);
                        }

                        if (orderData.getHasSeatingPlan() == 1){   //活动是否有选座
                            selectSeatRow.setVisibility(View.VISIBLE);
                            // Only a value of exactly 1 shows the seat-selection window; any other
                            // value hides the row.
                            selectSeatTime.setText(DateUtil.MergeTime(orderData.getSeatStartTime(),orderData.getSeatEndTime()));
                        }else {
                            selectSeatRow.setVisibility(View.GONE);
                        }

                        code.setText(orderData.getCode());
                        // The 300x300 QR image is redrawn on every refresh from URL followed by
                        // the order code.
                        Bitmap qrImage = QRCodeUtil.createQRImage(URL+orderData.getCode(),300,300);
                        qr.setImageBitmap(qrImage);

                        //填充订单详情
                        detailsAdapter.setData(tickets,allowCancel);
                        detailsAdapter.notifyDataSetChanged();



                    }

                    // Errors are ignored: the views keep their last values and, for valid orders,
                    // polling carries on.
                    @Override
                    public void _onError(String msg) {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is null when the order was opened with TYPE false, because polling was never
        // started.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
