/*
 * Lists audited activities from an AuditActivityList as text rows showing the title, a converted
 * publish date, the activity time, the type name and two state labels. Clicks on a row reach this
 * adapter's onClick, which takes the position stored in the view tag during binding and hands it
 * to the listener set with setOnItemClickListener. The first state label turns colorLightRed when
 * its sign state code is 1. Otherwise it returns to the colors the layout gave it, which each
 * holder records when it is built. refrashData replaces the data reference only, and a notify call
 * is needed afterwards for the rows to change.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.AuditActivityList;
import com.dratatix.sjswene.utils.DateUtil;

public class AuditActivityListAdapter extends RecyclerView.Adapter<AuditActivityListAdapter.MyViewHolder> implements View.OnClickListener{
    /**
     * Null until setOnItemClickListener runs, and while it is unset a click does nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Context mContext;
    private LayoutInflater inflater;
    private AuditActivityList auditActivityList;

    public AuditActivityListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public AuditActivityListAdapter(Context context, AuditActivityList auditActivityList) {
        mContext = context;
        this.auditActivityList = auditActivityList;
        inflater = LayoutInflater.from(mContext);
    }

    public void refrashData(AuditActivityList auditActivityList) {
        this.auditActivityList = auditActivityList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;

        View view = inflater.inflate(R.layout.item_audit_activity, parent, false);
        holder = new MyViewHolder(view);

        //将创建的View注册点击事件
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.cell_name.setText(auditActivityList.getList().get(position).getTitle());
        // The raw publish date string is passed through DateUtil.StringDateToString before it is
        // shown.
        holder.cell_time.setText(DateUtil.StringDateToString(auditActivityList.getList().get(position).getPubDate()));
        holder.cell_activitytime.setText(auditActivityList.getList().get(position).getActivityTime());
        holder.cell_type.setText(auditActivityList.getList().get(position).getTypeName());
        holder.cell_firststate.setText(auditActivityList.getList().get(position).getSignState());
        holder.cell_secondstate.setText(auditActivityList.getList().get(position).getState());
        // A sign state code of 1 colors the label colorLightRed, and any other code restores the
        // holder's saved colors. The else branch matters because holders are reused: without it, a
        // row bound after a code-1 row would stay red.
        if(auditActivityList.getList().get(position).getSignStateCode() == 1) {
            holder.cell_firststate.setTextColor(mContext.getResources().getColor(R.color.colorLightRed));
        } else {
            holder.cell_firststate.setTextColor(holder.firststateDefaultColors);
        }

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null wrapper, as before any data is set, gives zero. Otherwise the count is the size
        // of the wrapper's list.
        return auditActivityList == null?0:auditActivityList.getList().size();
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        if(mOnItemClickListener!=null){
            // Unboxes the Integer position that onBindViewHolder stored in the tag.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * item点击接口
     * */
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickLitener){
        this.mOnItemClickListener = onItemClickLitener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView cell_name;
        TextView cell_time;
        TextView cell_activitytime;
        TextView cell_type;
        TextView cell_firststate;
        TextView cell_secondstate;
        /**
         * The first state label's colors as inflated from the layout, kept so rows can switch back
         * from the red state.
         */
        android.content.res.ColorStateList firststateDefaultColors;

        public MyViewHolder(View itemView) {
            super(itemView);
            cell_name = itemView.findViewById(R.id.id_audit_activity_title);
            cell_time = itemView.findViewById(R.id.id_audit_activity_pubtime_result);
            cell_activitytime = itemView.findViewById(R.id.id_audit_activity_time_result);
            cell_type = itemView.findViewById(R.id.id_audit_activity_type_result);
            cell_firststate = itemView.findViewById(R.id.id_audit_activity_firststate_result);
            // Read right after the lookup and before any bind can call setTextColor, so it always
            // holds the layout's own colors and never a red left by an earlier item.
            firststateDefaultColors = cell_firststate.getTextColors();
            cell_secondstate = itemView.findViewById(R.id.id_audit_activity_secondstate_result);
        }


    }
}
