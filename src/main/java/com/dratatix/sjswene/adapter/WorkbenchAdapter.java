/*
 * Shows tool cells from two parallel lists matched by index: drawable resource ids for the icons
 * and names for the captions. setData replaces both lists and redraws at once. A clicked cell's
 * tagged position goes to the listener, if one is set.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作助手宫格：工具图标和名称
 */
public class WorkbenchAdapter extends RecyclerView.Adapter<WorkbenchAdapter.MyViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private ArrayList<String> names;
    /**
     * Must have at least as many entries as names, because the count comes from names alone and
     * bind reads images at each of those positions.
     */
    private List<Integer> images;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public WorkbenchAdapter(Context context, ArrayList<String> names, List<Integer> images) {
        this.names = names;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<String> names, List<Integer> images) {
        this.names = names;
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_column, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The Integer is unboxed to a resource id, so a null entry would throw here.
        holder.column_img.setImageResource(images.get(position));
        holder.recycle_tv.setText(names.get(position));
        // Set on each bind so that a reused cell reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null names list gives zero cells, and then images is never read.
        return names == null ? 0 : names.size();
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
