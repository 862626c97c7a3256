/*
 * Shows favourite items as grid cells. Each cell has an image loaded with Glide, the item name,
 * and a detail line. The detail line shows the opening time when type is "3" and the address for
 * any other type. A tap on a cell reaches the adapter's onClick, which reads the position from the
 * view tag and passes it to the listener. setData replaces the data and the type together without
 * notifying.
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
import com.dratatix.sjswene.model.ActivityFavorite;

public class FavoriteActivityAdapter extends RecyclerView.Adapter<FavoriteActivityAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    ActivityFavorite activityFavorite;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Starts as "1", so cells show addresses until setData passes "3".
     */
    String type="1";

    public FavoriteActivityAdapter(Context context, ActivityFavorite activityFavorite){
        this.context=context;
        this.activityFavorite= activityFavorite;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_normal, parent, false);
        ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(this);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.name.setText(activityFavorite.getList().get(position).getName());

        // Comparing from the literal means a null type simply falls to the address branch.
        if("3".equals(type)){
            holder.openTime.setText(activityFavorite.getList().get(position).getOpenTime());
        }else{
            holder.openTime.setText(activityFavorite.getList().get(position).getAddress());
        }

        //图片
        Glide.with(context).load(activityFavorite.getList().get(position).getImgUrl()).into(holder.imageView);

        // The tag is read back in onClick to report which cell was tapped; it is reset on each
        // bind for recycled views.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount()
    {
        // When activityFavorite is non-null, its getList() must also be non-null.
        if (activityFavorite == null)
            return 0;
        else
            return activityFavorite.getList().size();
    }

    @Override
    public void onClick(View v)
    {
        if (mOnItemClickListener != null)
        {
            // The cast expects the Integer tag set in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (int) v.getTag()); //点击调用OnRecyclerViewItemClickListener类中的onItemClick方法，onItemClick是用来让我们重写实现某些动作的
        }
    }

    public interface OnRecyclerViewItemClickListener
    {
        void onItemClick(View view, int tag); //onItemClick是用来让我们重写实现某些动作的。
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //自定义ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        // 用ViewHolder内部类描述RecycleView子项布局内的控件
        private final ImageView imageView;
        private final TextView name;
        private final TextView openTime;
        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.cell_img);
            name = (TextView) view.findViewById(R.id.cell_title);
            openTime = (TextView) view.findViewById(R.id.cell_detail);
        }
    }

    /**
     * Data and type change together so every cell uses the same detail field. The adapter is not
     * notified here, so the caller must refresh it.
     */
    public void setData(ActivityFavorite activityFavorite,String type){
        this.activityFavorite=activityFavorite;
        this.type=type;
    }
}
