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
import com.dratatix.sjswene.model.RBooksList;

/**
 * “推荐图书”横向列表：封面和书名
 */
public class DiscoveryRBooksViewAdapter extends RecyclerView.Adapter<DiscoveryRBooksViewAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    public RBooksList rBooksList;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public DiscoveryRBooksViewAdapter(Context context, RBooksList mmList) {
        this.mContext = context;
        rBooksList = mmList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; the caller notifies the RecyclerView.
     */
    public void refrashData(RBooksList mmList) {
        rBooksList = mmList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_discovery_normal, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RBooksList.ListBean bean = rBooksList.getList().get(position);
        Glide.with(this.mContext).load(bean.getImgUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.cell_img);
        holder.cell_title.setText(bean.getTitle());
        holder.player_icon.setVisibility(View.GONE);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return rBooksList == null ? 0 : rBooksList.getList().size();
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
