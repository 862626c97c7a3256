/*
 * Binds a list of OrderItem into past-order rows showing name, merged start and end time, people
 * count, address, code and state name, plus up to two action buttons. The adapter is itself the
 * row click listener, attached once per inflated row. Each bind stores the row's position in its
 * tag for that listener to read. Button listeners are recreated on every bind and capture that
 * bind's position. setData does not notify, so callers must refresh the view after calling it.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.OrderItem;
import com.dratatix.sjswene.utils.DateUtil;

import java.util.List;

/**
 * Lists past orders. Whole-row clicks are reported by position (read from the row's tag).
 * Action-button clicks are reported with the OrderItem and the button's index.
 */
public class HistoryOrderListAdapter extends RecyclerView.Adapter<HistoryOrderListAdapter.ViewHolder> implements View.OnClickListener {

    private String TAG = "MyOrderListAdapter";

    Context context;
    List<OrderItem> orderLists;
    /**
     * Receives (OrderItem, button index) for action-button clicks. While it is null, button taps
     * do nothing.
     */
    private CurrentOrderListAdapter.OnRecyclerViewItemButtonClickListener mOnItemButtonClickListener = null;

    public void setOnItemButtonClickListener(CurrentOrderListAdapter.OnRecyclerViewItemButtonClickListener onItemButtonClickListener) {
        mOnItemButtonClickListener = onItemButtonClickListener;
    }

    public HistoryOrderListAdapter(Context context) {
        this.context = context;
    }

    public HistoryOrderListAdapter(Context context, List<OrderItem> oderList) {
        this.context = context;
        this.orderLists = oderList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //注意这里使用getLayoutInflater()方法或者LayoutInflater.from(parent.getContext())
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder_history_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        // One listener serves every row. It reads the position from the tag that onBindViewHolder
        // sets, so the tag must stay an Integer.
        itemLayoutView.setOnClickListener(this);

        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView activitysName;
        private final TextView startTime;
        private final TextView peopleNumber;
        private final TextView address;
        private final TextView code;
        private final TextView stateCode;
        private final Button button_one;
        private final Button button_two;

        public ViewHolder(View view) {
            super(view);
            activitysName = (TextView) view.findViewById(R.id.item_myorder_activitysname);
            startTime = (TextView) view.findViewById(R.id.item_myorder_starttime);
            peopleNumber = (TextView) view.findViewById(R.id.item_myorder_peoplenumber);
            address = (TextView) view.findViewById(R.id.item_myorder_address);
            code = (TextView) view.findViewById(R.id.item_myorder_code);
            button_one = (Button) view.findViewById(R.id.item_myorder_history_button_one);
            button_two = (Button) view.findViewById(R.id.item_myorder_history_button_two);
            stateCode = (TextView) view.findViewById(R.id.item_myorder_seatcode);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.activitysName.setText(orderLists.get(position).getActivitysName());
        // Start and end time are combined into a single text by DateUtil.MergeTime.
        holder.startTime.setText(DateUtil.MergeTime(orderLists.get(position).getStartTime(), orderLists.get(position).getEndTime()));
        holder.peopleNumber.setText(String.valueOf(orderLists.get(position).getPeopleNumber()));
        holder.address.setText(orderLists.get(position).getAddress());
        holder.code.setText(orderLists.get(position).getCode());
        holder.stateCode.setText( orderLists.get(position).getStateName());


        // Rewritten on every bind, so a recycled row reports the position it now shows, not the
        // one it was created for.
        holder.itemView.setTag(position);
        // Both buttons are hidden first. A recycled row that showed two buttons then shows none
        // for an item with an empty button list, and one for an item with a single button.
        holder.button_one.setVisibility(View.GONE);
        holder.button_two.setVisibility(View.GONE);
        // The first entry of getButtons() drives button_one and the second drives button_two. Any
        // further entries are not shown. Each button passes the OrderItem with its own index.
        if (orderLists.get(position).getButtons().size() > 0) {
            holder.button_one.setVisibility(View.VISIBLE);
            holder.button_one.setText(orderLists.get(position).getButtons().get(0).getName());
            holder.button_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the final parameter captured at bind time. A click therefore
                    // reports the item that was at that index when the row was bound.
                    if (mOnItemButtonClickListener != null && position != -1) {
                        mOnItemButtonClickListener.onItemClick(orderLists.get(position), 0);
                    }
                }
            });
        }

        // A second button is shown only when the list has at least two entries. For example, a
        // size of 1 leaves button_two hidden.
        if (orderLists.get(position).getButtons().size() > 1) {
            holder.button_two.setVisibility(View.VISIBLE);
            holder.button_two.setText(orderLists.get(position).getButtons().get(1).getName());
            holder.button_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemButtonClickListener != null && position != -1) {
                        mOnItemButtonClickListener.onItemClick(orderLists.get(position), 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return orderLists == null ? 0 : orderLists.size();
    }


    @Override
    public void onClick(View v) {
        // With no row listener set, taps on the row are ignored. The tag is the Integer stored in
        // onBindViewHolder, unboxed here.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }

    }

    /**
     * 声明点击接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemButtonClickListener {
        void onItemClick(OrderItem orderItem);
    }


    /**
     * 配置点击接口
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Only replaces the list. The caller must call notifyDataSetChanged or a similar method for
     * the change to appear.
     */
    public void setData(List<OrderItem> data) {
        this.orderLists = data;
    }

    /**
     * Maps a numeric order state to a bracketed label. Any code not listed, such as 20, yields an
     * empty string.
     */
    private String getState(int state){
        String stateName = "";
        switch (state) {
            case 0:
                stateName = "(已取消)";
                break;
            case 10:
                stateName = "(未成功)";
                break;
            case 30:
                stateName ="(待确定)";
                break;
            case 50:
                stateName ="(待审核)";
                break;
            case 60:
                stateName ="(待支付)";
                break;
            case 70:
                stateName ="(支付失败)";
                break;
            case 80:
                stateName ="(支付中)";
                break;
            case 90:
                stateName ="(待选座)";
                break;
            case 100:
                stateName ="(已完成)";
                break;
            case 120:
                stateName ="(已过期)";
                break;
            case 150:
                stateName ="(已出票)";
                break;
            case 200:
                stateName ="(已验证)";
                break;
            case 300:
                stateName ="(已评价)";
                break;
        }
        return stateName;
    }
}
