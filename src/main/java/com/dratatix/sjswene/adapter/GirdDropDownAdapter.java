/*
 * List adapter for a drop-down of text options that colors the row at checkItemPosition as
 * selected and every other row as unselected; setCheckItem moves the mark and redraws.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.sjswene.R;

import java.util.List;

/**
 * 下拉筛选列表（文字项），选中项以文字颜色区分
 */
public class GirdDropDownAdapter extends BaseAdapter {
    private final List<String> list;
    /**
     * Starts at 0, so the first option shows as selected until setCheckItem is called.
     */
    private int checkItemPosition = 0;
    private final Context context;

    public GirdDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled row is offered; otherwise the old view is refilled.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, parent, false);
        }
        TextView text = view.findViewById(R.id.text);
        text.setText(list.get(position));
        // The color is set on every call because a reused row would otherwise keep the color of
        // its previous position.
        text.setTextColor(context.getResources().getColor(checkItemPosition == position
                ? R.color.drop_down_selected : R.color.drop_down_unselected));
        return view;
    }
}
