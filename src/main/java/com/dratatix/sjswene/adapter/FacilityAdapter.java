/*
 * Binds a Facility list into RecyclerView cells and picks between a normal and a large-text
 * layout. getItemViewType asks BigUIModelManager on every call. onCreateViewHolder inflates
 * item_grid_normal or item_grid_normal_bigui for the returned type, and onBindViewHolder fills
 * whichever holder class it receives with name, address and image. Both layouts register this
 * adapter as click handler and carry the row position as view tag, which onClick forwards to the
 * listener. setData is the one data setter here that also refreshes the list.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.Facility;
import com.dratatix.sjswene.utils.BigUIModelManager;

public class FacilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private String TAG = "FacilityAdapter";
    Context context;
    Facility facilityBean;

    // 普通布局视图类型
    private final int VIEW_TYPE_01 = 0x0000;
    // 大字体布局视图类型
    private final int VIEW_TYPE_02 = 0x0001;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public FacilityAdapter(Context context) {
        this.context = context;
    }

    public FacilityAdapter(Context context, Facility facilityBean) {
        this.context = context;
        this.facilityBean = facilityBean;
    }

    /**
     * Replaces the data and calls notifyDataSetChanged, so getItemCount is read again and every
     * visible row is rebound.
     */
    public void setData(Facility facilityBean) {
        this.facilityBean = facilityBean;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than VIEW_TYPE_01 falls to the large-text branch; getItemViewType
        // only ever returns 0 or 1.
        if (viewType == VIEW_TYPE_01) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_normal, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // 将创建的View注册点击事件
            view.setOnClickListener(this);

            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_normal_bigui, parent, false);
            MyViewBigUIHolder holder = new MyViewBigUIHolder(view);
            // 将创建的View注册点击事件
            view.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, chooses the branch. Both branches read the same
        // name, address and image of the row.
        if (holder instanceof MyViewHolder) {
            MyViewHolder holder1 = (MyViewHolder) holder;

            holder1.item_place_tv.setText(facilityBean.getList().get(position).getName());
            holder1.item_address_tv.setText(facilityBean.getList().get(position).getAddress());
            Glide.with(context).load(facilityBean.getList().get(position).getImgUrl()).into(holder1.item_facility_iv);

            holder1.itemView.setTag(position);
        } else {
            MyViewBigUIHolder holder1 = (MyViewBigUIHolder) holder;
            Glide.with(context).load(facilityBean.getList().get(position).getImgUrl()).into(holder1.item_facility_iv);
            holder1.item_place_tv.setText(facilityBean.getList().get(position).getName());
            holder1.item_address_tv.setText(facilityBean.getList().get(position).getAddress());
            holder1.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Zero when facilityBean is null, which keeps onBindViewHolder from dereferencing it.
        return facilityBean == null ? 0 : facilityBean.getList().size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    /**
     * 获得多条目的类型（人性化布局）。
     *
     * @param position 位置
     * @return 条目的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The mode is read each time RecyclerView asks for a row's type. After the mode changes,
        // rows switch layout only once RecyclerView rebinds them, for example after setData.
        if (BigUIModelManager.isOpenBigUIModel()) {
            return VIEW_TYPE_02;
        } else {
            return VIEW_TYPE_01;
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView item_facility_iv;
        private final TextView item_place_tv;
        private final TextView item_address_tv;

        public MyViewHolder(View view) {
            super(view);
            item_facility_iv = (ImageView) view.findViewById(R.id.cell_img);
            item_place_tv = (TextView) view.findViewById(R.id.cell_title);
            item_address_tv = (TextView) view.findViewById(R.id.cell_detail);
        }
    }

    /**
     * In the large-text holder the address goes into the view with id cell_center rather than
     * cell_detail.
     */
    class MyViewBigUIHolder extends RecyclerView.ViewHolder {

        private final ImageView item_facility_iv;
        private final TextView item_place_tv;
        private final TextView item_address_tv;

        public MyViewBigUIHolder(View view) {
            super(view);
            item_facility_iv = (ImageView) itemView.findViewById(R.id.cell_img);
            item_place_tv = (TextView) itemView.findViewById(R.id.cell_title);
            item_address_tv = (TextView) itemView.findViewById(R.id.cell_center);

        }
    }
}
