/*
 * Renders the user's current orders. Each row shows name, merged time range, people count,
 * address, booking code, state name and a tip with two phrases in red. It also shows up to two
 * action buttons taken from the order's button list, and a seat time when the order has a seating
 * plan. A tap on a row reaches the adapter's own onClick, which reads the row position from the
 * view tag. A tap on a button reaches the button listener with the OrderItem and the button index.
 * gotoSeatSelect fetches an access token and opens BrowserActivity on a URL that carries it.
 * setData swaps the list without notifying.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.webview.BrowserActivity;
import com.dratatix.sjswene.api.GetAccessTokenApi;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.model.OrderItem;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DateUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class CurrentOrderListAdapter extends RecyclerView.Adapter<CurrentOrderListAdapter.ViewHolder> implements View.OnClickListener{

    Context context;
    List<OrderItem> orderLists;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemButtonClickListener mOnItemButtonClickListener = null;

    private String TAG = "MyOrderListAdapter";


    public void setOnItemButtonClickListener(OnRecyclerViewItemButtonClickListener listener) {
        mOnItemButtonClickListener = listener;
    }

    /**
     * Leaves orderLists null, so the list shows no rows until setData supplies data and the caller
     * refreshes.
     */
    public CurrentOrderListAdapter(Context context){
        this.context=context;
    }
    public CurrentOrderListAdapter(Context context, List<OrderItem> orderLists){
        this.context=context;
        this.orderLists=orderLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currentorder_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // One shared listener serves every row view; it finds the row through the tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.activitysName.setText(orderLists.get(position).getActivitysName());
        holder.startTime.setText(DateUtil.MergeTime(orderLists.get(position).getStartTime(),orderLists.get(position).getEndTime()));
        holder.peopleNumber.setText(String.valueOf(orderLists.get(position).getPeopleNumber()));
        holder.address.setText(orderLists.get(position).getAddress());
        holder.code.setText(orderLists.get(position).getCode());
        holder.StateName.setText(orderLists.get(position).getStateName());

        // Set again on each bind so a recycled view reports its current position, not the one from
        // its earlier use.
        holder.itemView.setTag(position);

        String prompt = "提示：预约时间段内，可进行“取消”等操作";
        SpannableString spannableString = new SpannableString(prompt);
        // Colours characters 3–6 (the booking-time phrase) and 13–16 (the quoted cancel word) red.
        // The offsets are tied to this exact prompt and must be updated if its wording changes.
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 3, 7, 33);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 13, 17, 33);
        holder.tips.setText(spannableString);

        // Both buttons are hidden first, because a recycled holder may still show buttons from an
        // order that had more of them.
        holder.button_one.setVisibility(View.GONE);
        holder.button_two.setVisibility(View.GONE);

        // getButtons() must not be null. Button one maps to buttons[0] and button two to
        // buttons[1], and each reports the OrderItem with its own index to the listener.
        if(orderLists.get(position).getButtons().size()>0){
            holder.button_one.setVisibility(View.VISIBLE);
            holder.button_one.setText(orderLists.get(position).getButtons().get(0).getName());
            holder.button_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position here is the one captured at bind time, so the click reports
                    // whatever orderLists holds at that index when tapped.
                    if (mOnItemButtonClickListener!=null && position!=-1){
                        mOnItemButtonClickListener.onItemClick(orderLists.get(position), 0);
                    }
                }
            });
        }

        if(orderLists.get(position).getButtons().size()>1) {
            holder.button_two.setVisibility(View.VISIBLE);
            holder.button_two.setText(orderLists.get(position).getButtons().get(1).getName());
            holder.button_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemButtonClickListener!=null && position!=-1){
                        mOnItemButtonClickListener.onItemClick(orderLists.get(position), 1);
                    }
                }
            });
        }

        // Only a value of 1 shows the seat time row; any other value hides both its title and its
        // text.
        if(orderLists.get(position).getHasSeatingPlan() == 1){
            holder.selectSeatTimeTitle.setVisibility(View.VISIBLE);
            holder.selectSeatTime.setVisibility(View.VISIBLE);
            holder.selectSeatTime.setText(DateUtil.MergeTime(orderLists.get(position).getSeatStartTime(),orderLists.get(position).getSeatEndTime()));
        }
        else {
            holder.selectSeatTimeTitle.setVisibility(View.GONE);
            holder.selectSeatTime.setVisibility(View.GONE);
        }

    }

    //点击选座位
    private void gotoSeatSelect(String url){
        // Sends the stored login token to get an access token. On HTTP 200, the body content is
        // appended as an access_token query parameter to the given URL. For example, a URL with
        // query id=5 becomes id=5&access_token=<content>. A non-200 reply does nothing, and errors
        // are only logged.
        RetrofitManager.getInstance().createReq(GetAccessTokenApi.class).AccessTokenReg(LocalizationUtil.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> result) {
                        // 获取数据成功
                        if(result.code()==200){

                            Uri baseUrl = Uri.parse(url);
                            Uri.Builder builder = baseUrl.buildUpon();

                            builder.appendQueryParameter("access_token",result.body().getContent());
                            String finalUrl =  builder.build().toString();

                            //加载webview
                            Intent intent = new Intent(context, BrowserActivity.class);
                            Bundle b = new Bundle();
                            b.putString("url", finalUrl);
                            // Tells BrowserActivity not to offer sharing for this page.
                            b.putBoolean("needshare", false);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void _onError(String msg) {
                        Log.i(TAG, "_onError: ");
                    }
                });
    }


    @Override
    public int getItemCount()
    {
        // A null list, as left by the one-argument constructor, counts as empty.
        if (orderLists == null)
            return 0;
        else
            return orderLists.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null)
        {
            // The tag is the Integer stored in onBindViewHolder, so the listener gets the row's
            // adapter position.
            mOnItemClickListener.onItemClick(v, (int) v.getTag()); //点击调用OnRecyclerViewItemClickListener类中的onItemClick方法，onItemClick是用来让我们重写实现某些动作的
        }
    }

    //自定义ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        // 用ViewHolder内部类描述RecycleView子项布局内的控件
      private final TextView activitysName,startTime,peopleNumber,address,code,tips,StateName;
        private final Button button_one,button_two;

        private final TextView selectSeatTimeTitle;
        private final TextView selectSeatTime;


        public ViewHolder(View view) {
            super(view);
            activitysName = (TextView) view.findViewById(R.id.item_myorder_activitysname);
            startTime = (TextView) view.findViewById(R.id.item_myorder_starttime);
            peopleNumber = (TextView) view.findViewById(R.id.item_myorder_peoplenumber);
            address = (TextView) view.findViewById(R.id.item_myorder_address);
            code = (TextView) view.findViewById(R.id.item_myorder_code);
            tips = (TextView) view.findViewById(R.id.item_myorder_tips);

            StateName = (TextView) view.findViewById(R.id.item_myorder_StateName);

            button_one = (Button) view.findViewById(R.id.item_myorder_button_one);
            button_two = (Button) view.findViewById(R.id.item_myorder_button_two);

            selectSeatTimeTitle = (TextView) view.findViewById(R.id.item_myorder_selectSeat_time_title);
            selectSeatTime = (TextView) view.findViewById(R.id.item_myorder_selectSeat_time);
        }
    }

    public void setData(List<OrderItem> orderLists){
        // Only replaces the reference; the caller must notify the adapter before the rows reflect
        // the new list.
        this.orderLists=orderLists;
    }

    public interface OnRecyclerViewItemButtonClickListener
    {
        /**
         * button is 0 for the first action button and 1 for the second, matching the index in the
         * order's button list.
         */
        void onItemClick(OrderItem orderItem, int button);
    }

    public interface OnRecyclerViewItemClickListener
    {
        void onItemClick(View view, int tag); //onItemClick是用来让我们重写实现某些动作的。
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Maps a numeric order state to its display label. For example, 60 gives the awaiting-payment
     * label and 100 gives the completed label. Any id not listed returns an empty string.
     */
    private String getState(int stateID){

        String ret = "";

        switch (stateID){
            case 0:
                ret = "已取消";
                break;
            case 10:
                ret = "未成功";
                break;
            case 30:
                ret = "待确定";
                break;
            case 50:
                ret = "待审核";
                break;
            case 60:
                ret = "待支付";
                break;
            case 70:
                ret = "支付失败";
                break;
            case 80:
                ret = "支付中";
                break;
            case 90:
                ret = "待选座";
                break;
            case 100:
                ret = "已完成";
                break;
            case 120:
                ret = "已过期";
                break;
            case 150:
                ret = "已出票";
                break;
            case 200:
                ret = "已验证";
                break;
            case 300:
                ret = "已评价";
                break;
                default:
                    break;
        }

        return ret;
    }

}
