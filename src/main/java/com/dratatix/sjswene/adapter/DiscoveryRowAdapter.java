/*
 * Base adapter for the discovery rows. It inflates the shared cell layout, makes itself the click
 * listener of every cell, and offers bind, which loads the cover, sets the caption and play icon,
 * and stores the position as the view tag. Subclasses supply onBindViewHolder and getItemCount
 * from the model held in data. A click reads the tag back and forwards the position to the
 * listener, if one has been set.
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

/**
 * 发现页横向列表的公共部分：每格一张圆角封面、一个标题和（有视频时）播放图标，点击回报位置。
 * 子类只给出自己的列表模型如何取条目。
 */
public abstract class DiscoveryRowAdapter<T> extends RecyclerView.Adapter<DiscoveryRowAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Protected so that subclass binding and counting read the current model directly.
     */
    protected T data;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    protected DiscoveryRowAdapter(Context context, T mmList) {
        this.mContext = context;
        data = mmList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; the caller notifies the RecyclerView.
     */
    public void refrashData(T mmList) {
        data = mmList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_discovery_normal, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    /** Fills one cell; the play icon shows only for an item with video. */
    protected void bind(MyViewHolder holder, int position, String imgUrl, String title, boolean hasVideo) {
        // Glide is tied to the stored context, and RoundedCorners(5) rounds the loaded bitmap with
        // a corner radius of five pixels.
        Glide.with(this.mContext).load(imgUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.cell_img);
        holder.cell_title.setText(title);
        // Both branches set visibility, so a recycled cell never keeps the icon state of the item
        // it showed before.
        holder.player_icon.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        // Refreshed on each bind so that a reused cell reports its present position when clicked.
        holder.itemView.setTag(position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cell_img, player_icon;
        TextView cell_title;

        public MyViewHolder(View view) {
            super(view);
            cell_img = view.findViewById(R.id.cell_img_dis);
            cell_title = view.findViewById(R.id.cell_title_dis);
            player_icon = view.findViewById(R.id.id_player_icon);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The cast unboxes the Integer tag that bind stored.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
