/*
 * Lists Interactive entries as RecyclerView rows of a rounded cover image and a title, with each
 * image's height scaled from the screen width. Rows tag themselves with their bound position and
 * route clicks through the adapter to the listener given through setOnItemClickListener.
 * refrashData only replaces the list reference, so the caller must notify the adapter afterwards.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.Interactive;
import com.dratatix.sjswene.utils.ScreenUtils;

import java.util.List;

public class InteractiveListAdapter extends RecyclerView.Adapter<InteractiveListAdapter.MyViewHolder> implements View.OnClickListener{


    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference as passed in; null gives zero rows.
     */
    private List<Interactive> interactiveListData;

    public InteractiveListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public InteractiveListAdapter(Context mContext, List<Interactive> interactiveListData) {
        this.mContext = mContext;
        this.interactiveListData = interactiveListData;
        inflater = LayoutInflater.from(mContext);
    }

    public void refrashData(List<Interactive> interactiveListData) {
        this.interactiveListData = interactiveListData;
    }

    //获取布局
    @Override
    public InteractiveListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_grid_interactive_list,parent, false);//引入需要适配给recycleView的布局
        InteractiveListAdapter.MyViewHolder holder;
        holder = new InteractiveListAdapter.MyViewHolder(convertView);
        convertView.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull InteractiveListAdapter.MyViewHolder holder, int i) {

        // RoundedCorners takes its radius in pixels, so 15 gives the same pixel corner on every
        // screen density.
        Glide.with(mContext).load(interactiveListData.get(i).getImgUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.cell_img);
        holder.cell_title.setText(interactiveListData.get(i).getTitle());
        ViewGroup.LayoutParams layoutParams = holder.cell_img.getLayoutParams();
        // Gives the image a 13:5 width-to-height shape based on the screen width less 20.
        // Multiplying before dividing limits integer truncation; a width of 1080 gives (1060 * 5)
        // / 13 = 5300 / 13 = 407.
        layoutParams.height = (ScreenUtils.getScreenWidth(mContext)-20) * 5/13;
        // Setting the params back is what makes the view lay out again with the new height.
        holder.cell_img.setLayoutParams(layoutParams);
        holder.itemView.setTag(i);

    }


    /* 这里将RecyclerView的列表长度传递给系统*/
    @Override
    public int getItemCount() {
        return interactiveListData==null ? 0 : interactiveListData.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView cell_img;
        TextView cell_title;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Passes the position stored as the tag during binding; clicks do nothing while no
            // listener is set.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    //定义事件处理的接口函数
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    //通过自定义方法setOnItemClickListener将具体的实现传递进来
    public void setOnItemClickListener(InteractiveListAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
