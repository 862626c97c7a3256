/*
 * Shows a HotVideo's list as RecyclerView rows in one layout: cover image, title, a formatted add
 * time and a player icon shown only for entries marked as having video. Each row is bound with its
 * position as tag and sends its clicks to the adapter, which forwards that position to the
 * listener given through setOnItemClickListener. refrashData only swaps the data reference, so the
 * caller must notify the adapter for the rows to change.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.HotVideo;
import com.dratatix.sjswene.utils.DateUtil;

public class HotVideoAdapter extends RecyclerView.Adapter<HotVideoAdapter.MyViewHolder> implements View.OnClickListener{


    private Context mContext;
    /**
     * Null until set, which gives zero rows; once it is set, its getList() must be non-null.
     */
    private HotVideo howVideoBean;
    private LayoutInflater inflater;
    private static final String TAG = "HotVideoAdapter";

    public HotVideoAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public HotVideoAdapter(Context mContext, HotVideo howVideoBean) {
        this.mContext = mContext;
        this.howVideoBean = howVideoBean;
        inflater = LayoutInflater.from(mContext);
    }

    public void refrashData(HotVideo howVideoBean) {
        this.howVideoBean = howVideoBean;
    }

    //获取布局
    @Override
    public HotVideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_grid_normal_player,parent, false);//引入需要适配给recycleView的布局
        HotVideoAdapter.MyViewHolder holder;
        holder = new HotVideoAdapter.MyViewHolder(convertView);
        // Every row's clicks go to this adapter, which reads the position from the tag set during
        // binding.
        convertView.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull HotVideoAdapter.MyViewHolder holder, int i) {

        Glide.with(mContext).load(howVideoBean.getList().get(i).getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(howVideoBean.getList().get(i).getTitle());
        // The raw add time is passed through DateUtil.StringDateToString before it is shown.
        holder.cell_detail.setText(DateUtil.StringDateToString(howVideoBean.getList().get(i).getAddTime()));
        // Only a getHasVideo value of exactly 1 shows the icon, and any other value hides it. Both
        // branches are needed because recycled rows keep the visibility of their previous entry.
        if (howVideoBean.getList().get(i).getHasVideo()!=1){
            holder.player_icon.setVisibility(View.GONE);
        }else {
            holder.player_icon.setVisibility(View.VISIBLE);
        }

        // This tag carries the position that onClick reads back.
        holder.itemView.setTag(i);

    }


    /* 这里将RecyclerView的列表长度传递给系统*/
    @Override
    public int getItemCount() {
        return howVideoBean==null ? 0 : howVideoBean.getList().size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView cell_img;
        TextView cell_title;
        TextView cell_detail;
        ImageView player_icon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
            cell_detail = itemView.findViewById(R.id.cell_detail);
            player_icon = itemView.findViewById(R.id.id_player_icon);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Unboxes the Integer tag stored at bind time; with no listener set, clicks are
            // ignored.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    //定义事件处理的接口函数
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    //通过自定义方法setOnItemClickListener将具体的实现传递进来
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
