/*
 * Shows an ActivityList in one of two card layouts. getItemViewType picks the layout from the
 * global BigUIModelManager.isOpenBigUIModel() flag, and onCreateViewHolder inflates the matching
 * layout and holder. The normal card shows image, name, address and opening time; the big-UI card
 * shows image, name and opening time. onBindViewHolder branches on the holder's class, and every
 * card stores its position as a tag for the shared onClick, which forwards it to the registered
 * listener.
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
import com.dratatix.sjswene.model.ActivityList;
import com.dratatix.sjswene.utils.BigUIModelManager;

public class ActivityListForMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "ActivityListForMapAdapter";
    private Context mContext;
    private LayoutInflater inflater;
    private ActivityList activityList;
    /**
     * View type for the normal layout, returned while big-UI mode is off.
     */
    private final int VIEW_TYPE_01 = 0;
    /**
     * View type for the big-UI layout, returned while big-UI mode is on.
     */
    private final int VIEW_TYPE_02 = 1;

    public ActivityListForMapAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ActivityListForMapAdapter(Context context, ActivityList activityList) {
        this.mContext = context;
        this.activityList = activityList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the data without notifying; the caller must call a notify method to redraw.
     */
    public void refrashData(ActivityList activityList) {
        this.activityList = activityList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView cell_img;
        TextView cell_title;
        TextView cell_address;
        TextView cell_detail;

        public MyViewHolder(View view) {
            super(view);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
            // In the normal layout the cell_center view holds the address, while the big-UI holder
            // uses the same id for the opening time.
            cell_address = itemView.findViewById(R.id.cell_center);
            cell_detail = itemView.findViewById(R.id.cell_detail);
        }
    }

    class MyViewBigUIHolder extends RecyclerView.ViewHolder {

        ImageView cell_img;
        TextView cell_title;
        TextView cell_time;

        public MyViewBigUIHolder(View view) {
            super(view);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
            cell_time = itemView.findViewById(R.id.cell_center);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only VIEW_TYPE_01 gets the normal layout; any other type falls to the big-UI layout.
        if (viewType == VIEW_TYPE_01) {
            View view = inflater.inflate(R.layout.item_grid_normal, parent, false);
            holder = new MyViewHolder(view);
            //注册点击事件
            view.setOnClickListener(this);
        } else {
            View view = inflater.inflate(R.layout.item_grid_normal_bigui, parent, false);
            holder = new MyViewBigUIHolder(view);
            //注册点击事件
            view.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder's class instead of the position keeps each holder bound to the
        // fields its layout actually has.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            Glide.with(mContext).load(activityList.getList().get(position).getImgUrl()).into(viewHolder.cell_img);
            viewHolder.cell_title.setText(activityList.getList().get(position).getName());
            viewHolder.cell_detail.setText(activityList.getList().get(position).getOpenTime());
            viewHolder.cell_address.setText(activityList.getList().get(position).getAddress());
            viewHolder.itemView.setTag(position); //将position保存在itemView的Tag中，以便点击时进行获取
        } else {
            MyViewBigUIHolder viewHolder = (MyViewBigUIHolder) holder;
            Glide.with(mContext).load(activityList.getList().get(position).getImgUrl()).into(viewHolder.cell_img);
            viewHolder.cell_title.setText(activityList.getList().get(position).getName());
            viewHolder.cell_time.setText(activityList.getList().get(position).getOpenTime());
            viewHolder.itemView.setTag(position); //将position保存在itemView的Tag中，以便点击时进行获取
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type at any moment; the flag is read each time RecyclerView
        // asks, so a change shows once rows are rebound.
        if (BigUIModelManager.isOpenBigUIModel()) {
            return VIEW_TYPE_02;
        } else {
            return VIEW_TYPE_01;
        }
    }

    @Override
    public int getItemCount() {
        // A null list object or inner list yields 0 rows, so binding never runs without data.
        return (activityList == null || activityList.getList() == null) ? 0 : activityList.getList().size();
    }

    @Override
    public void onClick(View view) {
        // Both holder types tag their item view with the position, so one handler serves both
        // layouts.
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
        // Replaces any earlier listener; passing null turns clicks off.
        this.mOnItemClickListener = listener;
    }

}
