/*
 * Fills a grid of calendar activity cards from a plain list of CalendarList.ListBean entries,
 * showing a Glide-loaded picture, name, open time and address. The list is held directly rather
 * than through a wrapper. A cell click reaches this adapter's onClick, which reads the position
 * stored in the view tag at bind time and passes it to the listener set with
 * setOnItemClickListener. refrashData just swaps the list, and a notify call is needed before the
 * grid shows it.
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
import com.dratatix.sjswene.model.CalendarList;

import java.util.List;

public class CalendarActivityAdapter extends RecyclerView.Adapter<CalendarActivityAdapter.MyViewHolder> implements View.OnClickListener{
    /**
     * Null until setOnItemClickListener is called, and while it is null clicks do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private static final String TAG = "HotActivityAdapter";

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The entries themselves, with no wrapper around them, so getItemCount only needs to check
     * this one reference for null.
     */
    private List<CalendarList.ListBean> listBeanList;

    public CalendarActivityAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public CalendarActivityAdapter(Context context, List<CalendarList.ListBean> listBeanList) {
        mContext = context;
        this.listBeanList = listBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    public void refrashData(List<CalendarList.ListBean> mData) {
        this.listBeanList = mData;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;

        // Uses the same item_grid_normal layout as the team grid, but this adapter also fills its
        // centre text view with the address.
        holder = new MyViewHolder(inflater.inflate(R.layout.item_grid_normal, parent, false));

        //将创建的View注册点击事件
        holder.itemView.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each field is read from listBeanList at this position, which must be below the count
        // getItemCount reported.
        Glide.with(mContext).load(listBeanList.get(position).getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(listBeanList.get(position).getName());
        holder.cell_detail.setText(listBeanList.get(position).getOpenTime());
        holder.cell_address.setText(listBeanList.get(position).getAddress());

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Zero while no list is set, and otherwise the list's own size.
        return listBeanList==null?0:listBeanList.size();
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        if(mOnItemClickListener!=null){
            // Casts the tag back to the Integer position stored in onBindViewHolder.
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

        ImageView cell_img;
        TextView cell_title;
        TextView cell_address;
        TextView cell_detail;

        public MyViewHolder(View itemView) {
            super(itemView);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
            // The address text goes into the view with id cell_center.
            cell_address = itemView.findViewById(R.id.cell_center);
            cell_detail = itemView.findViewById(R.id.cell_detail);
        }


    }
}
