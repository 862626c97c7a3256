/*
 * Binds an ArticleList into RecyclerView grid cells that show a rounded thumbnail, a title and a
 * play icon, and reports taps to one listener. onCreateViewHolder inflates the cell and makes the
 * adapter itself the click handler. onBindViewHolder fills the cell and tags its root view with
 * the bound position, which onClick reads back and forwards to the registered
 * OnRecyclerViewItemClickListener. The articleList field is shared by every method and may stay
 * null until set, in which case the grid is empty.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.ArticleList;

public class DiscoveryWVideoViewAdapter extends RecyclerView.Adapter<DiscoveryWVideoViewAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    public ArticleList articleList;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public DiscoveryWVideoViewAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public DiscoveryWVideoViewAdapter(Context context,ArticleList  mmList) {
        this.mContext = context;
        articleList = mmList;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Only swaps the reference; the RecyclerView redraws only after the caller notifies this
     * adapter.
     */
    public void refrashData (ArticleList  mmList)
    {articleList=mmList; }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_discovery_normal, parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RoundedCorners(5) clips the loaded image to a 5-pixel corner radius before it is placed
        // in the cell.
        Glide.with(this.mContext).load(articleList.getList().get(position).getImgUrl())
                .apply(RequestOptions.bitmapTransform(new
                        RoundedCorners(5)))
                .into(holder.cell_img);
        holder.cell_title.setText(articleList.getList().get(position).getTitle());
        // Only a hasVideo value of exactly 1 shows the play icon; 0, 2 or any other value hides
        // it. Both branches set visibility because a recycled holder keeps the state of the item
        // it showed before.
        if(articleList.getList().get(position).getHasVideo()!=1)
        {holder.player_icon.setVisibility(View.GONE);}
        else {holder.player_icon.setVisibility(View.VISIBLE);}
        // onClick casts this tag back to int, so it must be set on every bind to match the row now
        // shown.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return articleList==null?0:articleList.getList().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cell_img,player_icon;
        TextView cell_title;
        public MyViewHolder(View view)
        {
            super(view);
            cell_img =  view.findViewById(R.id.cell_img_dis);
            cell_title =  view.findViewById(R.id.cell_title_dis);
            player_icon = view.findViewById(R.id.id_player_icon);
        }
    }
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
