/*
 * Lays out Interactive icons as fixed-size RecyclerView cards whose width depends on how many
 * entries there are: up to two share the screen width, and more use a fixed dimension width.
 * Dimension resources and the density are read once in the constructor. itemSizePx turns them into
 * a width and an 8:5 height, which onBindViewHolder applies to both the card and its image before
 * Glide loads the rounded icon. getGapPx exposes the same gap to callers. Rows tag their position
 * and forward clicks through the adapter to the listener.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.Interactive;
import com.dratatix.sjswene.utils.ScreenUtils;

import java.util.List;

public class InteractiveViewAdapter extends RecyclerView.Adapter<InteractiveViewAdapter.MyViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public and held by reference; null gives zero cards.
     */
    public List<Interactive> interactiveList;

    private final int edgePx;
    private final int gapPx;
    private final int fixedWidthPx;
    private final int cornerPx;

    public InteractiveViewAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        // 通过dimens复用：行左右内边距 = gutter；item 间距 = interactive_item_gap；多图固定宽 = interactive_card_fixed_width。
        edgePx = mContext.getResources().getDimensionPixelSize(R.dimen.page_gutter);
        gapPx = mContext.getResources().getDimensionPixelSize(R.dimen.interactive_item_gap);
        fixedWidthPx = mContext.getResources().getDimensionPixelSize(R.dimen.interactive_card_fixed_width);
        // Converts 8dp to pixels, rounding to the nearest value; at density 3 that is 24 + 0.5 =
        // 24.5, truncated to 24.
        cornerPx = (int) (mContext.getResources().getDisplayMetrics().density * 8 + 0.5f);
    }

    public InteractiveViewAdapter(Context context, List<Interactive> interactives) {
        // Reuses the one-argument constructor so the dimensions are loaded before the list is set.
        this(context);
        this.interactiveList = interactives;
    }

    public void refrashData(List<Interactive> interactives) {
        this.interactiveList = interactives;
    }

    /** item 像素尺寸 {width, height}：不超过两项时按屏幕宽减去 2*page_gutter + item_gap 均分为 2 份，否则固定宽，比例恒 8:5。 */
    public int[] itemSizePx() {
        int size = getItemCount();
        // An empty or missing list yields a zero size instead of splitting the screen.
        if (size <= 0) return new int[]{0, 0};
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int width;
        if (size <= 2) {
            // Example: a screen of 1080, a gutter of 48 and a gap of 24 give (1080 - 96 - 24) / 2
            // = 480 wide, and round(480 * 5 / 8) = 300 high.
            width = (screenWidth - 2 * edgePx - gapPx) / 2;
        } else {
            width = fixedWidthPx;
        }
        return new int[]{width, Math.round(width * 5f / 8f)};
    }

    public int getGapPx() {
        return gapPx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_interactive_home, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // item 与封面图都按 itemSizePx 设定宽高
        int[] sizes = itemSizePx();
        // The size depends on the current item count, so rows bound before and after the count
        // crosses two differ in width until they are rebound.
        ViewGroup.LayoutParams itemLp = holder.itemView.getLayoutParams();
        // A view without layout params gets new RecyclerView params; otherwise the existing ones
        // are resized in place.
        if (itemLp == null) {
            itemLp = new RecyclerView.LayoutParams(sizes[0], sizes[1]);
        } else {
            itemLp.width = sizes[0];
            itemLp.height = sizes[1];
        }
        holder.itemView.setLayoutParams(itemLp);

        // The image's params are used directly, so the item layout must give
        // column_interactive_img layout params.
        ViewGroup.LayoutParams imgLp = holder.cell_book_img.getLayoutParams();
        imgLp.width = sizes[0];
        imgLp.height = sizes[1];
        holder.cell_book_img.setLayoutParams(imgLp);

        Glide.with(mContext)
                .load(interactiveList.get(position).getIcoUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerPx)))
                .into(holder.cell_book_img);
        // This tag is the position that onClick passes to the listener.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return interactiveList == null ? 0 : interactiveList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cell_book_img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cell_book_img = itemView.findViewById(R.id.column_interactive_img);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Unboxes the bound position; clicks are ignored while no listener is set.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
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
