/*
 * Shows the full activity list as a grid of cards, one card per entry in an ActivityList: each
 * card has an image loaded with Glide, the name, the opening time and a join-mode tag.
 * onBindViewHolder fills each card from the list by position and stores that position as the
 * view's tag. The shared onClick reads the tag back and passes it to the listener registered
 * through setOnItemClickListener. refrashData only swaps the data reference, so the caller must
 * trigger the redraw.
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
import com.dratatix.sjswene.utils.ScreenUtils;

/**
 * 全部活动列表
 */
public class ActivityAllListAdapter extends RecyclerView.Adapter<ActivityAllListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stays null when the one-argument constructor is used; getItemCount then reports 0, so no
     * binding happens until data is set.
     */
    private ActivityList activityList;

    public ActivityAllListAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ActivityAllListAdapter(Context context, ActivityList activityList) {
        this.mContext = context;
        this.activityList = activityList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the data without calling notifyDataSetChanged, so the caller must notify the
     * adapter or the grid keeps showing the old rows.
     */
    public void refrashData(ActivityList activityList){
        this.activityList = activityList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView cell_img;
        TextView cell_title;
        TextView cell_detail;
        TextView cell_tag;

        public MyViewHolder(View view) {
            super(view);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
            cell_detail = itemView.findViewById(R.id.cell_detail);
            cell_tag = itemView.findViewById(R.id.id_activity_tag_all);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    @Override
    public ActivityAllListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card shares this adapter as its click handler; onClick tells the rows apart by the
        // position tag set during binding.
        View view = inflater.inflate(R.layout.item_grid_activity_all_list, parent, false);
        ActivityAllListAdapter.MyViewHolder holder = new ActivityAllListAdapter.MyViewHolder(view);
        //注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ActivityAllListAdapter.MyViewHolder holder, int position) {
        Glide.with(mContext).load(activityList.getList().get(position).getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(activityList.getList().get(position).getName());
        holder.cell_detail.setText(activityList.getList().get(position).getOpenTime());
        // The tag background depends on getIsSell: a value of 1 or 2 gives button_tag_2, and any
        // other value gives button_tag_1.
        holder.cell_tag.setText(activityList.getList().get(position).getJoinModel());

        //需要根据值进行不同的展示
        if (activityList.getList().get(position).getIsSell() == 1 || activityList.getList().get(position).getIsSell() == 2){
            holder.cell_tag.setBackground(mContext.getResources().getDrawable(R.drawable.button_tag_2) );
        }else{
            holder.cell_tag.setBackground(mContext.getResources().getDrawable(R.drawable.button_tag_1) );
        }

        ViewGroup.LayoutParams layoutParams = holder.cell_img.getLayoutParams();
        // The image height comes from the screen width in integer steps, evaluated left to right.
        // For example, a 1080 px screen gives width 1050, then 1050/2 = 525, then 525*2 = 1050,
        // then 1050/3 = 350 px.
        int width = ScreenUtils.getScreenWidth(mContext) - 30;
        layoutParams.height = width/2 * 2/3;
        holder.cell_img.setLayoutParams(layoutParams);

        // onClick casts this tag back to int, so it must always be an Integer position.
        holder.itemView.setTag(position); //将position保存在itemView的Tag中，以便点击时进行获取

    }

    @Override
    public int getItemCount() {
        return (activityList == null || activityList.getList() == null)?0:activityList.getList().size();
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
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Replaces any earlier listener; passing null turns clicks off.
        this.mOnItemClickListener = listener;
    }
}
