/*
 * Presents an ArticleList as RecyclerView cells using the item_grid_normal layout with image,
 * title and digest, and forwards taps to an optional listener. Each cell's root view uses this
 * adapter as its click handler. Binding tags the view with its row position, and onClick casts
 * that tag back to report the tapped row. articleList may be null, which gives an empty list.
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
import com.dratatix.sjswene.model.ArticleList;

public class FeiyiListAdapter extends RecyclerView.Adapter<FeiyiListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    public ArticleList articleList;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public FeiyiListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public FeiyiListAdapter(Context context,ArticleList  mmList) {
        this.mContext = context;
        articleList = mmList;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Only swaps the reference; rows update after the caller notifies the adapter.
     */
    public void refrashData (ArticleList  mmList)
    {articleList=mmList; }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_normal, parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(this.mContext).load(articleList.getList().get(position).getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(articleList.getList().get(position).getTitle());
        holder.cell_detail.setText(articleList.getList().get(position).getDigest());
        // The tag is set on each bind because recycled cells move between rows, and onClick reads
        // the current value.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // With no list yet there are zero rows, so binding never touches a null articleList.
        return articleList==null?0:articleList.getList().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cell_img;
        TextView cell_title,cell_detail;
        public MyViewHolder(View view)
        {
            super(view);
            cell_img =  view.findViewById(R.id.cell_img);
            cell_title =  view.findViewById(R.id.cell_title);
            cell_detail = view.findViewById(R.id.cell_detail);
        }
    }
    @Override
    public void onClick(View v) {
        // With no listener registered, taps are dropped.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
