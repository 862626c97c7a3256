/*
 * Lists activities for ticketing: each row shows the name, the start time formatted by
 * DateUtil.StringDateToString_ALL, the address, and a sold/total ticket count. Data arrives
 * through setData, which notifies the RecyclerView. Row clicks pass the position, stored as the
 * view's tag during binding, to the listener from setOnRecyclerViewItemClickListener.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.ActivityListForTicket;
import com.dratatix.sjswene.utils.DateUtil;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ViewHolder> implements View.OnClickListener{

    Context context;
    /**
     * Null until setData; getItemCount then reports 0. Once it is set, getDataList must be
     * non-null because the count reads its size directly.
     */
    ActivityListForTicket listForTicket;

    public ActivityListAdapter(Context context) {
        this.context = context;
    }

    OnRecyclerViewItemClickListener mOnItemClickListener = null;
    @Override
    public ActivityListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_activity_list_for_ticket, parent, false);
        ActivityListAdapter.ViewHolder holder = new ActivityListAdapter.ViewHolder(view);
        //注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ActivityListAdapter.ViewHolder holder, int position) {
        // onClick reads this tag back as the row position.
        holder.itemView.setTag(position);

        holder.name.setText(listForTicket.getDataList().get(position).getName());
        holder.time.setText(DateUtil.StringDateToString_ALL(listForTicket.getDataList().get(position).getStartTime()));
        holder.address.setText(listForTicket.getDataList().get(position).getAddress());
        // The total is tickets sold plus the remaining ticket number, and the row shows
        // sold/total. For example, sellNumber 30 and ticketNumber 70 display "30/100".
        int n = listForTicket.getDataList().get(position).getSellNumber() + listForTicket.getDataList().get(position).getTicketNumber();
        holder.num.setText(listForTicket.getDataList().get(position).getSellNumber() +"/"+n);
    }

    @Override
    public int getItemCount() {
        return (null == listForTicket? 0:listForTicket.getDataList().size());
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView time;
        private final TextView address;
        private final TextView num;
        private final TextView state;
        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_activity_list_name);
            time = view.findViewById(R.id.tv_activity_list_time);
            address = view.findViewById(R.id.tv_activity_list_adress);
            num = view.findViewById(R.id.tv_activity_ticket_num);
            state = view.findViewById(R.id.tv_activity_state);
        }
    }

    /**
     * 现在onBindViewHolder前，要setData进去
     * @param listForTicket
     */
    public void setData(ActivityListForTicket listForTicket){
        // Notifies right away, so every visible row rebinds against the new data.
        this.listForTicket = listForTicket;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks do nothing.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }
    //自定义接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    //提供set方法
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Replaces any earlier listener; null turns clicks off.
        this.mOnItemClickListener = listener;
    }
}
