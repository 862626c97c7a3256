/*
 * Lists the articles of a topic. Each cell shows a Glide-loaded cover, the title, and the add time
 * in the detail line, and stores its position as its tag. The adapter is every cell's click
 * listener and forwards that position to the listener if one is set. A null list shows nothing.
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
import com.dratatix.sjswene.model.SpecialDetails;

import java.util.List;

/**
 * 专题下的文章列表：封面、标题和发布时间
 */
public class SpecialDetailsAdapter extends RecyclerView.Adapter<SpecialDetailsAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the caller's later edits to the same list show only after setData or
     * another notify.
     */
    private List<SpecialDetails.ListBean> list;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SpecialDetailsAdapter(Context context, List<SpecialDetails.ListBean> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 替换数据并刷新列表
     */
    public void setData(List<SpecialDetails.ListBean> list) {
        this.list = list;
        // A full notify rebinds every visible cell, so no per-item change animation runs.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_normal, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SpecialDetails.ListBean bean = list.get(position);
        Glide.with(mContext).load(bean.getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(bean.getTitle());
        holder.cell_detail.setText(bean.getAddTime());
        // The tag keeps the bind-time position that onClick reads back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cell_img;
        TextView cell_title, cell_detail;

        public MyViewHolder(View view) {
            super(view);
            cell_img = view.findViewById(R.id.cell_img);
            cell_title = view.findViewById(R.id.cell_title);
            cell_detail = view.findViewById(R.id.cell_detail);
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
