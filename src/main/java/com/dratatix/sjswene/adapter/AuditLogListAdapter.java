/*
 * Shows audit log entries from an AuditRecord wrapper as text rows with a formatted creation time,
 * the admin name and the digest text. Each row's click goes to this adapter's onClick, which turns
 * the position saved in the view tag during binding into a call on the listener given to
 * setOnItemClickListener. refrashData replaces the record reference, and a notify call must follow
 * before the rows reflect it.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.AuditRecord;
import com.dratatix.sjswene.utils.DateUtil;

public class AuditLogListAdapter extends RecyclerView.Adapter<AuditLogListAdapter.MyViewHolder> implements View.OnClickListener{
    /**
     * Null until setOnItemClickListener is called, so clicks before then are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Context mContext;
    private LayoutInflater inflater;
    private AuditRecord auditRecord;

    public AuditLogListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public AuditLogListAdapter(Context context, AuditRecord  auditRecord) {
        mContext = context;
        this.auditRecord = auditRecord;
        inflater = LayoutInflater.from(mContext);
    }

    public void refrashData(AuditRecord auditRecord) {
        this.auditRecord = auditRecord;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        View view = inflater.inflate(R.layout.item_autio_record, parent, false);
        holder = new MyViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The creation time string is reformatted by DateUtil.StringDateToStringByFormat using the
        // DEFAULT_FORMAT_YMD_HM_2 pattern.
        holder.cell_time.setText(DateUtil.StringDateToStringByFormat(auditRecord.getList().get(position).getCreateTime(), DateUtil.DEFAULT_FORMAT_YMD_HM_2));
        holder.cell_author.setText(auditRecord.getList().get(position).getAdminName());
        holder.cell_status.setText(auditRecord.getList().get(position).getDigest());

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Zero while no AuditRecord is set, and otherwise the size of its list.
        return auditRecord == null?0:auditRecord.getList().size();
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        if(mOnItemClickListener!=null){
            // Casts the tag back to the Integer position stored when the row was bound.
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


    /**
     * Looks up the time, author and status text views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView cell_time;
        TextView cell_author;
        TextView cell_status;
        public MyViewHolder(View itemView) {
            super(itemView);
            cell_time = itemView.findViewById(R.id.id_time);
            cell_author = itemView.findViewById(R.id.id_author);
            cell_status = itemView.findViewById(R.id.id_status);
        }


    }
}
