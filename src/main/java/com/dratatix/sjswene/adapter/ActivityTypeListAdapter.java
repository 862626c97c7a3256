/*
 * Fills a grid of activity cards from an ActivityList wrapper, loading each picture with Glide and
 * setting the name, open time and join-mode tag. Every cell view made in onCreateViewHolder uses
 * this adapter as its click listener. onBindViewHolder stores the bound position in the view's
 * tag, and onClick reads it back and passes it to the listener given to setOnItemClickListener.
 * refrashData only swaps the data reference, so a notify call on the adapter has to follow it
 * before the grid shows the new entries.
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

public class ActivityTypeListAdapter extends RecyclerView.Adapter<ActivityTypeListAdapter.MyViewHolder> implements View.OnClickListener{
    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Context mContext;
    private LayoutInflater inflater;
    private ActivityList activityList;

    public ActivityTypeListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public ActivityTypeListAdapter(Context context, ActivityList activityList) {
        mContext = context;
        this.activityList = activityList;
        inflater = LayoutInflater.from(mContext);
    }

    public void refrashData(ActivityList activityList) {
        this.activityList = activityList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;

        View view = inflater.inflate(R.layout.item_grid_activity_type, parent, false);
        holder = new MyViewHolder(view);

        //将创建的View注册点击事件
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Every field is read from activityList.getList() at this position, so the list must hold
        // at least getItemCount() entries by the time binding runs.
        Glide.with(mContext).load(activityList.getList().get(position).getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(activityList.getList().get(position).getName());
        holder.cell_detail.setText(activityList.getList().get(position).getOpenTime());
        holder.cell_tag.setText(activityList.getList().get(position).getJoinModel());
        // An isSell value of 1 or 2 picks the button_tag_2 background, and any other value,
        // including 0, picks button_tag_1. Both branches set a background so a reused cell never
        // keeps the previous item's tag style.
        if(activityList.getList().get(position).getIsSell() == 1 || activityList.getList().get(position).getIsSell() == 2) {
            holder.cell_tag.setBackground(mContext.getResources().getDrawable(R.drawable.button_tag_2));
        }else {
            holder.cell_tag.setBackground(mContext.getResources().getDrawable(R.drawable.button_tag_1));
        }
        ViewGroup.LayoutParams layoutParams = holder.cell_img.getLayoutParams();
        // Image height is two thirds of the screen width minus 20, in integer arithmetic with the
        // multiply done first. A width of 1000 gives 980*2/3 = 1960/3 = 653, while dividing first
        // would give 326*2 = 652.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(mContext) - 20)*2/3;
        holder.cell_img.setLayoutParams(layoutParams);

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Returns zero when either the wrapper or its inner list is null, so the adapter can be
        // attached before any data arrives.
        return activityList == null || activityList.getList()==null?0:activityList.getList().size();
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        if(mOnItemClickListener!=null){
            // The tag holds the boxed Integer stored in onBindViewHolder, and it is cast and
            // unboxed back to the position here.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * item点击接口
     * */
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickLitener){
        this.mOnItemClickListener = onItemClickLitener;
    }


    /**
     * Finds the cell's child views once per inflated view so binding does not repeat findViewById.
     * The tag text view comes from id_activity_tag_type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView cell_img;
        TextView cell_title;
        TextView cell_detail;
        TextView cell_tag;

        public MyViewHolder(View itemView) {
            super(itemView);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
            cell_detail = itemView.findViewById(R.id.cell_detail);
            cell_tag = itemView.findViewById(R.id.id_activity_tag_type);
        }


    }

}
