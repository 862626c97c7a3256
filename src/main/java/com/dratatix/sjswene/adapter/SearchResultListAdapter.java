/*
 * Lists search results in the general grid cell: a Glide-loaded cover, the title, the result's
 * type name in the center line and its subtitle in the detail line. The result list is held by
 * reference and swapped by refrashData, which does not notify the RecyclerView, so the caller must
 * do so. Each cell is bound with its position as tag. The adapter listens on every cell and
 * forwards that position to the listener on click, if one is set.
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
import com.dratatix.sjswene.model.SearchResult;

import java.util.List;

/**
 * 搜索结果列表：封面、标题、类型和副标题
 */
public class SearchResultListAdapter extends RecyclerView.Adapter<SearchResultListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Entries are read by index on every bind, so the list must still hold every position the
     * RecyclerView was last told about.
     */
    private List<SearchResult.ListBean> listBeans;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SearchResultListAdapter(Context context, List<SearchResult.ListBean> listBeans) {
        this.mContext = context;
        this.listBeans = listBeans;
        inflater = LayoutInflater.from(context);
    }

    public void refrashData(List<SearchResult.ListBean> listBeans) {
        this.listBeans = listBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This adapter is the only user of item_grid_normal here that also fills the cell_center
        // view.
        View view = inflater.inflate(R.layout.item_grid_normal, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SearchResult.ListBean bean = listBeans.get(position);
        Glide.with(this.mContext).load(bean.getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(bean.getTitle());
        holder.cell_center.setText(bean.getTypeName());
        holder.cell_detail.setText(bean.getSubTitle());
        // The tag holds the bind-time position, which onClick casts back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return listBeans == null ? 0 : listBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cell_img;
        TextView cell_title, cell_center, cell_detail;

        public MyViewHolder(View view) {
            super(view);
            cell_img = view.findViewById(R.id.cell_img);
            cell_title = view.findViewById(R.id.cell_title);
            cell_center = view.findViewById(R.id.cell_center);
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
