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
import com.dratatix.sjswene.model.DramaList;

/**
 * 发现页“经典戏曲”横向列表，有视频的条目显示播放图标
 */
public class DiscoveryDramaViewAdapter extends RecyclerView.Adapter<DiscoveryDramaViewAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    public DramaList dramaList;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public DiscoveryDramaViewAdapter(Context context, DramaList mmList) {
        this.mContext = context;
        dramaList = mmList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; the caller notifies the RecyclerView.
     */
    public void refrashData(DramaList mmList) {
        dramaList = mmList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_discovery_normal, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DramaList.ListBean bean = dramaList.getList().get(position);
        Glide.with(this.mContext).load(bean.getImgUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.cell_img);
        holder.cell_title.setText(bean.getTitle());
        holder.player_icon.setVisibility(bean.getHasVideo() == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return dramaList == null ? 0 : dramaList.getList().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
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
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
