/*
 * Feeds a list of FilterConfigModel names to an AdapterView drop-down, one TextView per row, and
 * highlights the chosen entry by color. getView reuses convert views through a ViewHolder kept in
 * the view tag, and fillValue paints each row from the shared checkItemPosition. setCheckItem and
 * setData each change state and call notifyDataSetChanged so the rows are redrawn.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.FilterConfigModel;

import java.util.List;

public class GirdDropActivityDownAdapter extends BaseAdapter
{
    //文本内容列表
    private List<FilterConfigModel> list;
    //选中的项索引值
    private int checkItemPosition = 0;
    private Context context;

    /**
     * 构造函数
     *
     * @param list 文本列表
     */
    public GirdDropActivityDownAdapter(Context context, List<FilterConfigModel> list)
    {
        this.context=context;
        this.list = list;
    }

    /**
     * 设置选中项
     *
     * @param position
     */
    public void setCheckItem(int position)
    {
        // Any int is accepted. With -1, fillValue shows every row as unselected.
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    public void setData(List<FilterConfigModel> data)
    {
        // Any list is accepted, including null, which yields a count of zero.
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * 个数
     */
    @Override
    public int getCount()
    {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // A row's id equals its position, so ids refer to different entries once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        // A recycled view already carries the holder stored in its tag when it was first inflated,
        // so findViewById runs only once per view.
        if (view != null)
        {
            holder = (ViewHolder) view.getTag();
        }
        else
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        fillValue(position, holder);
        return view;
    }

    private void fillValue(int position, ViewHolder holder)
    {
        holder.mText.setText(list.get(position).getName());
        // checkItemPosition starts at 0, so the first row shows as selected until setCheckItem
        // changes it. For example, after setCheckItem(2), row 2 gets drop_down_selected and rows
        // 0, 1 and 3 get drop_down_unselected.
        if (checkItemPosition != -1)
        {
            if (checkItemPosition == position)
            {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
            }
            else
            {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                // Unselected rows lose any compound drawables; the selected row's drawables are
                // left as they are.
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        else
        {
            holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    static class ViewHolder
    {
        TextView mText;

        ViewHolder (View view)
        {
            mText = (TextView) view.findViewById(R.id.text);
        }
    }

}
