/*
 * Shows a list of score records from an ActivityScore, with an optional header view as the first
 * row. When a header is set, every position moves down by one. getItemCount adds one row,
 * getItemViewType marks position 0 as the header, and getRealPosition subtracts one to index the
 * record list. Each record row shows its remark, its formatted creation time and a signed,
 * coloured score chosen by TypeID. setData swaps in a new ActivityScore and redraws the whole
 * list.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.ActivityScore;
import com.dratatix.sjswene.utils.DateUtil;

public class ActivityScoreListAdapter extends RecyclerView.Adapter<ActivityScoreListAdapter.ViewHolder> {


    Context context;
    /**
     * May be null; getItemCount then reports no rows, even when a header is set.
     */
    ActivityScore activityScore;
    private View mHeaderView;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    public ActivityScoreListAdapter(Context context, ActivityScore activityScore){
        this.context=context;
        this.activityScore= activityScore;
    }

    public void setHeaderView(View headerView) {
        // Saved before overwriting so the insert-versus-redraw choice below can tell whether a
        // header already existed.
        boolean hadHeader = mHeaderView != null;
        mHeaderView = headerView;
        // Reports one inserted row when getItemCount gains its +1; otherwise redraws everything.
        if (!hadHeader && headerView != null && activityScore != null) {
            notifyItemInserted(0);
        } else {
            notifyDataSetChanged();
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Uses the holder's layout position, not the bind argument. With a header, layout position 3
     * maps to record index 2; without one, the two match.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        final int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header row reuses the single view given to setHeaderView. onBindViewHolder returns
        // early for it, so its holder's text fields are never read.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scorelist, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        // Indexes getList(), which must be non-null and hold at least getItemCount() minus the
        // header rows.
        final int pos = getRealPosition(holder);

        holder.scoreRemake.setText(activityScore.getList().get(pos).getRemark());
        holder.scorTiem.setText(DateUtil.StringDateToString(activityScore.getList().get(pos).getCreateTime()));

        // TypeID 1 shows "+score" and TypeID 2 shows "-score". Any other TypeID clears scoreAdd.
        if (activityScore.getList().get(pos).getTypeID() == 1) {//绘制活动加
            holder.scoreAdd.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.scoreAdd.setText(String.valueOf("+" + activityScore.getList().get(pos).getScore()));
        }
        else if(activityScore.getList().get(pos).getTypeID() == 2) {//绘制活动扣
            holder.scoreAdd.setTextColor(context.getResources().getColor(R.color.color666));
            holder.scoreAdd.setText(String.valueOf("-" + activityScore.getList().get(pos).getScore()));
        }
        else {
            // Clears text left by a recycled row; only the text is reset, not the colour.
            holder.scoreAdd.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 records plus a header gives 6 rows; without a header it gives 5.
        if (activityScore != null) {
            // the header view takes one extra row
            return mHeaderView == null ? activityScore.getList().size() : activityScore.getList().size() + 1;
        }
        return 0;
    }

    //自定义ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        // 用ViewHolder内部类描述RecycleView子项布局内的控件
        private final TextView scoreRemake;
        private final TextView scorTiem;
        private final TextView scoreAdd;

        public ViewHolder(View view) {
            super(view);
            scoreRemake = (TextView) view.findViewById(R.id.item_scoreremark);
            scorTiem = (TextView) view.findViewById(R.id.item_scoretime);
            scoreAdd = (TextView) view.findViewById(R.id.item_scoreadd);
        }
    }

    public void setData(ActivityScore activityScore) {
        // Replaces the reference and redraws every row, because the record count may change.
        this.activityScore = activityScore;
        notifyDataSetChanged();
    }

    interface OnItemClickListener {
        void onItemClick(int position, String remark);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
