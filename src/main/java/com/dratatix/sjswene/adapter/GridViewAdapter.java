/*
 * Builds a grid of column entries from two parallel arrays: a label for each cell and an icon
 * resource loaded through Glide. The constructor or refrashData supplies both arrays. getItemCount
 * uses the label array's length, and onBindViewHolder reads the same index from each array. Taps
 * reach the optional listener through the position stored in each cell's tag.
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

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    private String [] colunmList;
    private int [] columnicon;


    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public GridViewAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Index i of strarr and iconArr describes the same cell, so iconArr needs at least as many
     * entries as strarr. A shorter icon array makes binding throw ArrayIndexOutOfBoundsException.
     */
    public GridViewAdapter(Context context,String []  strarr, int [] iconArr) {
        this.mContext = context;
        colunmList = strarr;
        columnicon=iconArr;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces both arrays without notifying; the caller must notify the adapter for the grid to
     * change.
     */
    public void refrashData (String []  strarr, int [] iconArr)
    {
        colunmList=strarr;
        columnicon=iconArr;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_column, parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // columnicon holds int resource ids, which Glide loads as local resources rather than
        // URLs.
        Glide.with(this.mContext).load(columnicon[position]).into(holder.column_img);
        holder.tv.setText(colunmList[position]);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return colunmList==null?0:colunmList.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView column_img;
        TextView tv;
        public MyViewHolder(View view)
        {
            super(view);
            column_img =  view.findViewById(R.id.column_img);
            tv =  view.findViewById(R.id.recycle_tv);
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
