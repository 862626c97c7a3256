/*
 * Shows search keywords one per row from a list of strings. Each row stores its position as its
 * tag, and clicks are forwarded to the listener set with setOnItemClickListener. refrashData only
 * replaces the list reference, so the caller must notify the RecyclerView afterwards. A null list
 * shows no rows.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;

import java.util.List;

/**
 * 搜索历史：每行一个关键词
 */
public class SearchHistoryListAdapter extends RecyclerView.Adapter<SearchHistoryListAdapter.MyViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Held by reference rather than copied, so the caller's changes to the same list appear after
     * the next notify.
     */
    private List<String> history;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SearchHistoryListAdapter(Context context, List<String> history) {
        this.history = history;
        inflater = LayoutInflater.from(context);
    }

    public void refrashData(List<String> history) {
        this.history = history;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_history, parent, false);
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.keyword.setText(history.get(position));
        // Set on each bind so that recycled rows report the position they now show; onClick casts
        // this tag back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return history == null ? 0 : history.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView keyword;

        public MyViewHolder(View view) {
            super(view);
            keyword = view.findViewById(R.id.id_history_keyword);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Clicks do nothing until a listener has been set.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
