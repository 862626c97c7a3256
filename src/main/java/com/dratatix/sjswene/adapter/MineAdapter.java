/*
 * Builds a personal-centre list from a flat list of MineUIItem wrappers, each marked as either the
 * header or a menu entry. The header binds a UserInfo, or shows a login prompt when that is null.
 * Each entry binds a CardList.ItemListBean and uses its positionType to pick a card background,
 * top margin and divider, so consecutive entries look like one grouped card. Until setData is
 * called, the list holds only a header with no user, so the login prompt shows. Clicks go to an
 * OnItemClickListener: onHeaderClick for the header, and onItemClick with the entry's data for
 * entries.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.dratatix.sjswene.model.CardList;
import com.dratatix.sjswene.model.UserInfo;
import com.dratatix.sjswene.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心列表适配器
 */
public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // VIEW TYPE
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    // ITEM POSITION TYPE
    public static final int POS_SINGLE = 0; // 单独一个
    /**
     * These values choose the card shape in ItemViewHolder.bind; whoever builds the MineUIItem
     * list sets them from each entry's place in its group.
     */
    public static final int POS_TOP = 1;    // 列表的第一个
    public static final int POS_MIDDLE = 2; // 中间
    public static final int POS_BOTTOM = 3; // 列表的最后一个

    /**
     * Starts with one placeholder header, which setData replaces along with the whole list.
     */
    private List<MineUIItem> uiList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    // 内部类：用于包装不同类型的数据
    public static class MineUIItem {
        public int viewType;
        /**
         * The header constructor leaves this at 0 (POS_SINGLE), and nothing reads it for headers.
         */
        public int positionType; // 0:Single, 1:Top, 2:Middle, 3:Bottom
        public UserInfo userInfo; // 用于 Header
        public CardList.ItemListBean data; // 用于 Item

        public MineUIItem(int viewType, UserInfo userInfo) {
            this.viewType = viewType;
            this.userInfo = userInfo;
        }

        public MineUIItem(int viewType, CardList.ItemListBean data, int positionType) {
            this.viewType = viewType;
            this.data = data;
            this.positionType = positionType;
        }
    }

    public MineAdapter(Context context) {
        this.context = context;
        // 初始化预留位置
        uiList.add(new MineUIItem(TYPE_HEADER, null));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the caller's list by reference and redraws all rows; a null list gives zero rows.
     */
    public void setData(List<MineUIItem> datas) {
        this.uiList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the wrapper and not from the position, so a header row can sit
        // at any index.
        return uiList.get(position).viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_HEADER is inflated as an entry row.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mine_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mine_list, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MineUIItem item = uiList.get(position);
        if (item.viewType == TYPE_HEADER) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.bind(item.userInfo);
            // The listener is reattached on every bind and checked for null only at click time, so
            // a listener set later still takes effect.
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onHeaderClick();
                }
            });
        } else {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.bind(item);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is captured from this bind, so a recycled row reports the entry it
                    // currently shows.
                    if (listener != null) listener.onItemClick(item.data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return uiList == null ? 0 : uiList.size();
    }

    // --- ViewHolder Definitions ---

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivAvatar;
        TextView tvNickname;
        TextView tvSubtitle;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        }

        public void bind(UserInfo userInfo) {
            if (userInfo != null) {
                // An empty or null nickname falls back to the mobile number, which also fills the
                // subtitle.
                tvNickname.setText(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getMobile() : userInfo.getNickName());
                tvSubtitle.setText(userInfo.getMobile());
                // RoundedCorners with a 130-pixel radius rounds the avatar, and the launcher icon
                // is shown while loading and on failure.
                Glide.with(context).load(userInfo.getFace())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(130))
                                .placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round))
                        .into(ivAvatar);
            } else {
                // Without a user, fixed prompt texts and the launcher icon replace whatever a
                // previous bind left in the recycled header.
                tvNickname.setText("点击登录");
                tvSubtitle.setText("登录后体验更多功能");
                ivAvatar.setImageResource(R.mipmap.ic_launcher_round);
            }
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        View divider;
        View container; // 用于设置背景

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView; // 根布局即为容器
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.divider);
        }

        public void bind(MineUIItem item) {
            CardList.ItemListBean data = item.data;
            // data must be non-null for entry rows; only the header constructor leaves it null.
            tvTitle.setText(data.getTitle());
            
            // Icon
            if (!TextUtils.isEmpty(data.getIcon())) {
                Glide.with(context).load(data.getIcon()).into(ivIcon);
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                // Hidden when the icon is null or empty, so a recycled row never shows the
                // previous entry's icon.
                ivIcon.setVisibility(View.GONE);
            }
            
            // 设置背景与分割线 以及 边距
            switch (item.positionType) {
                // Only single and top cards get the 10dp top margin that separates groups; middle
                // and bottom cards sit flush. A positionType outside 0 to 3 matches no case and
                // leaves the recycled view's previous background, margins and divider.
                case POS_SINGLE: // 单独一个：无分割线
                    container.setBackgroundResource(R.drawable.shape_card_single);
                    setMargins(container, 15, 10, 15, 0); // 左右边距，顶部边距
                    divider.setVisibility(View.GONE);
                    break;
                case POS_TOP: // 列表第一个：有分割线
                    container.setBackgroundResource(R.drawable.shape_card_top);
                    setMargins(container, 15, 10, 15, 0); // 左右边距，顶部边距
                    divider.setVisibility(View.VISIBLE);
                    break;
                case POS_MIDDLE: // 中间：有分割线
                    container.setBackgroundResource(R.drawable.shape_card_middle);
                    setMargins(container, 15, 0, 15, 0); // 左右边距
                    divider.setVisibility(View.VISIBLE);
                    break;
                case POS_BOTTOM: // 列表最后一个：无分割线
                    container.setBackgroundResource(R.drawable.shape_card_bottom);
                    setMargins(container, 15, 0, 15, 0); // 左右边距
                    divider.setVisibility(View.GONE);
                    break;
            }
        }

        // 辅助方法：动态设置 margin
        private void setMargins(View view, int left, int top, int right, int bottom) {
            // Margins change only when the params support them; other param types leave the view
            // untouched.
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // 转换 dp 到 px
                final float scale = context.getResources().getDisplayMetrics().density;
                // Truncates rather than rounds: 15dp at density 2.75 is 41.25, which gives 41
                // pixels.
                int leftPx = (int) (left * scale);
                int topPx = (int) (top * scale);
                int rightPx = (int) (right * scale);
                int bottomPx = (int) (bottom * scale);
                p.setMargins(leftPx, topPx, rightPx, bottomPx);
                // Needed because editing the params object in place does not by itself start a new
                // layout pass.
                view.requestLayout();
            }
        }
    }

    /**
     * With no listener set, both header and entry clicks are ignored.
     */
    public interface OnItemClickListener {
        void onHeaderClick();
        void onItemClick(CardList.ItemListBean item);
    }
}
