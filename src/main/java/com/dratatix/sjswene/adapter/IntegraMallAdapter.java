/*
 * Shows one list of GoodsList.ListBean as a mix of goods cells and title rows, with each element's
 * getItemType choosing its row kind. Type 1 inflates a clickable cell with a title and an image
 * loaded by Glide. Type 2 inflates a title row. Clicks on goods cells report the position stored
 * in the cell's tag to an optional listener. setData replaces the list and redraws every row.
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
import com.dratatix.sjswene.model.GoodsList;
import com.dratatix.sjswene.utils.ScreenUtils;

import java.util.List;

public class IntegraMallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * 1：一个item
     */
    public static final int ONE_ITEM = 1;
    /**
     * Item type for title rows. Type 1 is for goods cells; the row kind comes from getItemType of
     * each list element.
     */
    public static final int TWO_ITEM = 2;
    private RecyclerView.ViewHolder viewHolder;

    List<GoodsList.ListBean> listAll;

    public IntegraMallAdapter(Context context, List<GoodsList.ListBean> listAll) {
        this.context=context;
        this.listAll = listAll;
    }

    class OneViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final ImageView imageView;

        public OneViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.cell_title);
            imageView = (ImageView) view.findViewById(R.id.cell_img);
        }
    }

    class LineHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public LineHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.integral_mall_text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (ONE_ITEM == viewType) {
            view = layoutInflater.inflate(R.layout.item_grid_integra_mall, parent, false);
            viewHolder = new OneViewHolder(view);
            // Only goods cells get the click listener, so title rows do not react to taps.
            view.setOnClickListener(this);

        } else if (TWO_ITEM == viewType) { //积分商城分割线
            view = layoutInflater.inflate(R.layout.integralmall_title, parent, false);
            viewHolder = new LineHolder(view);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the layout to fill. Any holder that is not a OneViewHolder is
        // treated as a title row.
        if (holder instanceof OneViewHolder) {
            ((OneViewHolder) holder).title.setText(listAll.get(position).getTitle());

            Glide.with(context).load(listAll.get(position).getImg()).into(((OneViewHolder) holder).imageView);



            ((OneViewHolder) holder).itemView.setTag(position);
            ViewGroup.LayoutParams params = ((OneViewHolder) holder).imageView.getLayoutParams();
            // Integer math runs left to right. For example, with a screen width of 1080: (1080 -
            // 30) = 1050, / 2 = 525, * 2 = 1050, / 3 = 350, so the image is 350 px tall.
            params.height =  (ScreenUtils.getScreenWidth(context) - 30) / 2 * 2 / 3 ;
            ((OneViewHolder) holder).imageView.setLayoutParams(params);


        } else {
            ((LineHolder) holder).textView.setText(listAll.get(position).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return (listAll != null) ? listAll.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind is taken directly from the data element. The list is non-null here because
        // getItemCount returns 0 when it is null.
        return listAll.get(position).getItemType();
    }

    /**
     * 声明点击接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 配置点击接口
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    @Override
    public void onClick(View v) {
        // With no listener set, cell taps are ignored. The tag holds the position stored during
        // bind.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }
    /**
     * Replaces the list and redraws all rows, which also recomputes each row's item type.
     */
    public void setData(List<GoodsList.ListBean> data1) {
        listAll=data1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
