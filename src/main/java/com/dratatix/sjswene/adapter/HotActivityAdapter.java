/*
 * Shows a HotActivity's list as RecyclerView rows, in one of two layouts picked for every row at
 * once by a flag from BigUIModelManager. onCreateViewHolder inflates the layout for the view type
 * and makes the adapter the click handler of each row. onBindViewHolder fills the image, name and
 * open time from entry i, plus the address in the normal layout, and stores i as the row's tag.
 * onClick reads that tag back and passes it to the listener given through setOnItemClickListener.
 * refrashData only swaps the data reference, so the caller must notify the adapter afterwards for
 * the rows to change.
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
import com.dratatix.sjswene.model.HotActivity;
import com.dratatix.sjswene.utils.BigUIModelManager;

public class HotActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    /**
     * Source of every row. It is null until set, and getItemCount turns that into zero rows.
     */
    private HotActivity howActivityBean;
    private LayoutInflater inflater;
    private static final String TAG = "HotActivityAdapter";
    /**
     * View type for the normal row layout; VIEW_TYPE_02 selects the big UI layout.
     */
    private final int VIEW_TYPE_01 = 0;
    private final int VIEW_TYPE_02 = 1;

    public HotActivityAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public HotActivityAdapter(Context mContext, HotActivity howActivityBean) {
        this.mContext = mContext;
        this.howActivityBean = howActivityBean;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the data without telling RecyclerView, so call a notify method after it or the rows
     * keep showing the old entries.
     */
    public void refrashData(HotActivity howActivityBean) {
        this.howActivityBean = howActivityBean;
    }

    //获取布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_01 falls through to the big UI holder.
        if(viewType==VIEW_TYPE_01){
            View view = inflater.inflate(R.layout.item_grid_normal,parent,false);//引入需要适配给recycleView的布局
            MyViewHolder holder = new MyViewHolder(view);
            // The adapter handles every row's clicks; the position comes from the tag set in
            // onBindViewHolder.
            view.setOnClickListener(this);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_grid_normal_bigui, parent, false);//引入需要适配给recycleView的布局
            MyViewBigUIHolder holder = new MyViewBigUIHolder(view);
            view.setOnClickListener(this);
            return holder;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder heroViewHolder, int i) {
        // Branches on the holder class rather than the view type, so the holder built in
        // onCreateViewHolder decides which fields get filled.
        if (heroViewHolder instanceof MyViewHolder){

            MyViewHolder vvvvvv = (MyViewHolder) heroViewHolder;

            Glide.with(mContext).load(howActivityBean.getList().get(i).getImgUrl()).into(vvvvvv.cell_img);
            vvvvvv.cell_title.setText(howActivityBean.getList().get(i).getName());
            vvvvvv.cell_detail.setText(howActivityBean.getList().get(i).getOpenTime());
            vvvvvv.cell_address.setText(howActivityBean.getList().get(i).getAddress());
            // The tag is refreshed on each bind, so a recycled row reports its current position
            // when clicked.
            heroViewHolder.itemView.setTag(i);

        }else {

            MyViewBigUIHolder vvvvvv = (MyViewBigUIHolder) heroViewHolder;

            Glide.with(mContext).load(howActivityBean.getList().get(i).getImgUrl()).into(vvvvvv.cell_img);
            vvvvvv.cell_title.setText(howActivityBean.getList().get(i).getName());
            vvvvvv.cell_time.setText(howActivityBean.getList().get(i).getOpenTime());
            heroViewHolder.itemView.setTag(i);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the global flag and not on the position, so all rows share one
        // layout at a time.
        if (BigUIModelManager.isOpenBigUIModel()){
            return VIEW_TYPE_02;
        }else {
            return VIEW_TYPE_01;
        }
    }

    /* 这里将RecyclerView的列表长度传递给系统*/
    @Override
    public int getItemCount() {
        // Once the bean is set, its getList() must be non-null, because both this count and the
        // binding read it directly.
        return howActivityBean==null ? 0 : howActivityBean.getList().size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView cell_img;
        TextView cell_title;
        TextView cell_address;
        TextView cell_detail;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
            // The normal layout shows the address in the cell_center view, while MyViewBigUIHolder
            // puts the open time in that same view.
            cell_address = itemView.findViewById(R.id.cell_center);
            cell_detail = itemView.findViewById(R.id.cell_detail);
        }
    }

    class MyViewBigUIHolder extends RecyclerView.ViewHolder{

        ImageView cell_img;
        TextView cell_title;
        TextView cell_time;

        public MyViewBigUIHolder(@NonNull View itemView) {
            super(itemView);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
            cell_time = itemView.findViewById(R.id.cell_center);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // setTag(i) stored a boxed Integer, so this cast unboxes the bound position; clicks do
            // nothing while no listener is set.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    //定义事件处理的接口函数
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    //通过自定义方法setOnItemClickListener将具体的实现传递进来
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
