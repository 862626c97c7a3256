/*
 * Shows past activities from an ActivityReviewList as grid cards, each with a Glide-loaded image,
 * a title and an add time formatted by DateUtil.StringDateToString. Binding stores each card's
 * position as the view's tag, and the shared onClick passes that position to the listener from
 * setOnItemClickListener. refrashData swaps data without notifying the RecyclerView.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.ActivityReviewList;
import com.dratatix.sjswene.utils.DateUtil;

public class ActivityHistoryListAdapter extends RecyclerView.Adapter<ActivityHistoryListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Null until given by the two-argument constructor or refrashData; a null object or a null
     * inner list makes getItemCount return 0.
     */
    private ActivityReviewList activityList;

    public ActivityHistoryListAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ActivityHistoryListAdapter(Context context, ActivityReviewList activityList) {
        this.mContext = context;
        this.activityList = activityList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Does not call notifyDataSetChanged; the caller must notify for the new rows to appear.
     */
    public void refrashData(ActivityReviewList activityList){
        this.activityList = activityList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView cell_img;
        TextView cell_title;
        TextView cell_detail;

        public MyViewHolder(View view) {
            super(view);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
            cell_detail = itemView.findViewById(R.id.cell_detail);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    @Override
    public ActivityHistoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the item_grid_normal layout; every card shares this adapter as its click listener.
        View view = inflater.inflate(R.layout.item_grid_normal, parent, false);
        ActivityHistoryListAdapter.MyViewHolder holder = new ActivityHistoryListAdapter.MyViewHolder(view);
        //注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ActivityHistoryListAdapter.MyViewHolder holder, int position) {
        Glide.with(mContext).load(activityList.getList().get(position).getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(activityList.getList().get(position).getTitle());
        // The raw add-time string is reformatted before display.
        holder.cell_detail.setText(DateUtil.StringDateToString(activityList.getList().get(position).getAddTime()));
        // onClick casts this tag back to int to find the clicked row.
        holder.itemView.setTag(position); //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position); //将position保存在itemView的Tag中，以便点击时进行获取
    }

    @Override
    public int getItemCount() {
        // Zero rows keeps onBindViewHolder from reading a missing list.
        return (activityList == null || activityList.getList() == null)?0:activityList.getList().size();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set.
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
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Replaces any earlier listener; null turns clicks off.
        this.mOnItemClickListener = listener;
    }
}
