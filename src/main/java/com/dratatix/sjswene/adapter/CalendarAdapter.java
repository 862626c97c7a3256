/*
 * Shows a row of day cells from a list of day beans, each with its week name and day number, and
 * marks a day whose isSel is 1 with a highlight image and white text. Every cell stores its
 * position as its view tag when bound. The adapter is the click listener of every cell and passes
 * that position to the listener set through setOnItemClickListener. The list comes from
 * refrashData and may be null, which shows no cells.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.CalendarList;

import java.util.List;

/**
 * 活动日历的一周（周日到周六）：星期、日期，选中日高亮
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MyViewHolder> implements View.OnClickListener {
    private List<CalendarList.DayListBean> dayList;
    private LayoutInflater inflater;

    public CalendarAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * dayList 与 time7DayList 一一对应，点击位置即 time7DayList 中的日期。不通知 RecyclerView。
     */
    public void refrashData(List<CalendarList.DayListBean> dayList, String currentDate, List<String> time7DayList) {
        this.dayList = dayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.item_calendar_day, viewGroup, false);
        // One listener instance serves all cells; the position it reports comes from the tag, not
        // from the view itself.
        itemView.setOnClickListener(this);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        CalendarList.DayListBean day = dayList.get(i);
        holder.cell_week.setText(day.getWeekName());
        // Concatenating with "" yields a String, so setText shows the number as text and never
        // treats an int as a resource id.
        holder.cell_date.setText("" + day.getDay());
        if (day.getIsSel() == 1) {
            holder.cell_backimg.setImageResource(R.drawable.calendar_light);
            holder.cell_date.setTextColor(Color.WHITE);
        } else {
            // Resource 0 clears the image; without this branch a recycled holder that showed the
            // selected day would keep its highlight.
            holder.cell_backimg.setImageResource(0);
            holder.cell_date.setTextColor(Color.parseColor("#222222"));
        }
        // Set on every bind, so a reused view reports its current position rather than an earlier
        // one.
        holder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return dayList == null ? 0 : dayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cell_backimg;
        TextView cell_week;
        TextView cell_date;

        public MyViewHolder(View view) {
            super(view);
            cell_backimg = view.findViewById(R.id.id_backimg);
            cell_week = view.findViewById(R.id.item_week);
            cell_date = view.findViewById(R.id.item_date);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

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
