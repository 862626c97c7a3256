/*
 * Fills a column grid from a digital resource model, one cell per entry, each with a Glide-loaded
 * cover and a title. Positions travel through the view tag: bind stores it, and the adapter,
 * listening on every cell, passes it to the listener set through setOnItemClickListener.
 * refrashData swaps the public model without notifying the RecyclerView, so the caller must start
 * the redraw. A null model gives an empty grid.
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
import com.dratatix.sjswene.model.DigitalResource;

/**
 * 数字资源宫格：封面和标题
 */
public class SourcesViewAdapter extends RecyclerView.Adapter<SourcesViewAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    public DigitalResource digitalResource;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SourcesViewAdapter(Context context, DigitalResource mmList) {
        this.mContext = context;
        digitalResource = mmList;
        inflater = LayoutInflater.from(context);
    }

    public void refrashData(DigitalResource mmList) {
        digitalResource = mmList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses item_grid_column, the same cell layout as the workbench grid.
        View view = inflater.inflate(R.layout.item_grid_column, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The entry is looked up by index for the image and again for the title, so position must
        // stay below getList().size().
        Glide.with(this.mContext).load(digitalResource.getList().get(position).getImgUrl()).into(holder.column_img);
        holder.recycle_tv.setText(digitalResource.getList().get(position).getTitle());
        // Refreshed on each bind so that a recycled cell reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null model gives zero cells; getList must not return null.
        return digitalResource == null ? 0 : digitalResource.getList().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView column_img;
        TextView recycle_tv;

        public MyViewHolder(View view) {
            super(view);
            column_img = view.findViewById(R.id.column_img);
            recycle_tv = view.findViewById(R.id.recycle_tv);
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
