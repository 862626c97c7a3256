/*
 * Shows a DramaList as RecyclerView cells with image, title and digest text, and passes taps to an
 * optional listener. Each created cell's root view gets this adapter as its click handler. Binding
 * stores the row position in the view tag, and onClick reads that tag to report which row was
 * tapped. The dramaList field may be null, in which case getItemCount reports no rows.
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
import com.dratatix.sjswene.model.DramaList;

public class DramaListAdapter extends RecyclerView.Adapter<DramaListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    public DramaList dramaList;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public DramaListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public DramaListAdapter(Context context,DramaList  mmList) {
        this.mContext = context;
        dramaList = mmList;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the data without notifying the RecyclerView, so the caller must call a notify
     * method for new rows to appear.
     */
    public void refrashData (DramaList  mmList)
    {dramaList=mmList; }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_normal, parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(this.mContext).load(dramaList.getList().get(position).getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(dramaList.getList().get(position).getTitle());
        holder.cell_detail.setText(dramaList.getList().get(position).getDigest());
        // onClick relies on this tag being an Integer; with no listener set, taps are ignored.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Zero rows when no list has been supplied, so onBindViewHolder is never asked to read a
        // null dramaList.
        return dramaList==null?0:dramaList.getList().size();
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
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
