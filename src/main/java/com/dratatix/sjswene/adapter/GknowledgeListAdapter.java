/*
 * Lists a GKnowledgeList in RecyclerView cells with image, title and a date line produced by
 * DateUtil.StringDateToString from each item's add time. Cells are inflated from item_grid_normal
 * with this adapter as their click handler. Binding tags each cell with its position, which
 * onClick hands to the optional listener. gKnowledgeList may be null, which shows no rows.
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
import com.dratatix.sjswene.model.GKnowledgeList;
import com.dratatix.sjswene.utils.DateUtil;

public class GknowledgeListAdapter extends RecyclerView.Adapter<GknowledgeListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    public GKnowledgeList gKnowledgeList;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public GknowledgeListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public GknowledgeListAdapter(Context context,GKnowledgeList  mmList) {
        this.mContext = context;
        gKnowledgeList = mmList;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Swaps the reference only; the caller must notify the adapter before new rows are drawn.
     */
    public void refrashData (GKnowledgeList  mmList)
    {gKnowledgeList=mmList; }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_normal, parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(this.mContext).load(gKnowledgeList.getList().get(position).getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(gKnowledgeList.getList().get(position).getTitle());
        // The detail line holds the item's add time passed through DateUtil.StringDateToString,
        // rather than free text.
        holder.cell_detail.setText(DateUtil.StringDateToString(gKnowledgeList.getList().get(position).getAddTime()));
        // onClick casts this tag to int, so every bound cell must carry its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list has been set, which keeps binding away from a null reference.
        return gKnowledgeList==null?0:gKnowledgeList.getList().size();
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
