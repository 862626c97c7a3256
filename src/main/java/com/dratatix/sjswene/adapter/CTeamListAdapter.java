/*
 * Fills a grid of image-and-name cells from a CTeamList wrapper, loading each picture with Glide.
 * A cell's click comes back to this adapter's onClick, which reads the position put in the view
 * tag during binding and passes it to the listener set through setOnItemClickListener. refrashData
 * changes the list reference only, and a notify call is needed for the grid to update.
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
import com.dratatix.sjswene.model.CTeamList;

public class CTeamListAdapter extends RecyclerView.Adapter<CTeamListAdapter.MyViewHolder> implements View.OnClickListener{
    /**
     * Null until setOnItemClickListener runs, and clicks are ignored while it is unset.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public, unlike the data fields of the other adapters here, so code holding the adapter can
     * read or replace the list directly as well as through refrashData.
     */
    public CTeamList cTeamList;

    public CTeamListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public CTeamListAdapter(Context context, CTeamList cTeamList) {
        mContext = context;
        this.cTeamList = cTeamList;
        inflater = LayoutInflater.from(mContext);
    }

    public void refrashData(CTeamList cTeamList) {
        this.cTeamList = cTeamList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;

        View view = inflater.inflate(R.layout.item_grid_normal, parent, false);
        holder = new MyViewHolder(view);

        //将创建的View注册点击事件
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The image URL and name come from getList() at this position, which must be within the
        // count that getItemCount reported.
        Glide.with(mContext).load(cTeamList.getList().get(position).getImgUrl()).into(holder.cell_img);
        holder.cell_title.setText(cTeamList.getList().get(position).getName());

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Returns zero while no CTeamList is set, and otherwise the size of its list.
        return cTeamList == null?0:cTeamList.getList().size();
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        if(mOnItemClickListener!=null){
            // Unboxes the Integer position that onBindViewHolder left in the tag.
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
     * Finds the image, title and detail views of an item_grid_normal cell once, when the cell is
     * inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView cell_img;
        TextView cell_title;
        TextView cell_detail;

        public MyViewHolder(View itemView) {
            super(itemView);
            cell_img = itemView.findViewById(R.id.cell_img);
            cell_title = itemView.findViewById(R.id.cell_title);
            cell_detail = itemView.findViewById(R.id.cell_detail);
        }


    }
}
