/*
 * Lists audited information entries from an AuditInfoList as text rows showing the title, a
 * converted publish date, the type name and two state labels. A row click goes through this
 * adapter's onClick, which reads the position saved in the view tag at bind time and forwards it
 * to the listener set with setOnItemClickListener. The first state label is painted colorLightRed
 * for sign state code 1 and reset to its layout colors for any other code, using colors each
 * holder saves in its constructor. refrashData only swaps the reference, so the list needs a
 * notify call to redraw.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.AuditInfoList;
import com.dratatix.sjswene.utils.DateUtil;

public class AuditInfoListAdapter extends RecyclerView.Adapter<AuditInfoListAdapter.MyViewHolder> implements View.OnClickListener{
    /**
     * Remains null until setOnItemClickListener is called, and clicks are skipped while it is
     * null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Context mContext;
    private LayoutInflater inflater;
    private AuditInfoList auditInfoList;

    public AuditInfoListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public AuditInfoListAdapter(Context context, AuditInfoList auditInfoList) {
        mContext = context;
        this.auditInfoList = auditInfoList;
        inflater = LayoutInflater.from(mContext);
    }

    public void refrashData(AuditInfoList auditInfoList) {
        this.auditInfoList = auditInfoList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;

        View view = inflater.inflate(R.layout.item_audit_info, parent, false);
        holder = new MyViewHolder(view);

        //将创建的View注册点击事件
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.cell_name.setText(auditInfoList.getList().get(position).getTitle());
        // The publish date string is converted by DateUtil.StringDateToString before display.
        holder.cell_time.setText(DateUtil.StringDateToString(auditInfoList.getList().get(position).getPubDate()));
        holder.cell_type.setText(auditInfoList.getList().get(position).getTypeName());
        holder.cell_firststate.setText(auditInfoList.getList().get(position).getSignState());
        holder.cell_secondstate.setText(auditInfoList.getList().get(position).getState());
        // Code 1 gives colorLightRed, and every other code restores defaultFirstStateColors.
        // Resetting in the else branch keeps a reused holder from carrying red over from the item
        // it showed before.
        if(auditInfoList.getList().get(position).getSignStateCode() == 1) {
            holder.cell_firststate.setTextColor(mContext.getResources().getColor(R.color.colorLightRed));
        } else {
            holder.cell_firststate.setTextColor(holder.defaultFirstStateColors);
        }

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Gives zero while no wrapper is set, and otherwise the size of the wrapper's list.
        return auditInfoList == null?0:auditInfoList.getList().size();
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        if(mOnItemClickListener!=null){
            // The tag is the boxed position from onBindViewHolder, unboxed here for the listener.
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
        TextView cell_type;
        TextView cell_firststate;
        TextView cell_secondstate;
        /**
         * The first state label's layout colors, used to undo the red applied for code 1.
         */
        ColorStateList defaultFirstStateColors;

        public MyViewHolder(View itemView) {
            super(itemView);
            cell_name = itemView.findViewById(R.id.id_audit_info_title);
            cell_time = itemView.findViewById(R.id.id_audit_info_pubtime_result);
            cell_type = itemView.findViewById(R.id.id_audit_info_type_result);
            cell_firststate = itemView.findViewById(R.id.id_audit_info_firststate_result);
            cell_secondstate = itemView.findViewById(R.id.id_audit_info_secondstate_result);
            // Captured at construction, before onBindViewHolder can call setTextColor, so it keeps
            // the inflated layout's colors.
            defaultFirstStateColors = cell_firststate.getTextColors();
        }


    }
}
