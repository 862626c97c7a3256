/*
 * Shows a list of filter tags in one of two selection modes chosen by chooseType. In "1" mode a
 * single highlighted row is tracked in selectIndex. In the other mode each FilterConfigModel
 * carries its own selected flag, and item 0 acts as the "all" entry. A click goes through onClick,
 * which updates the selection, reports it to the single-item or multi-item listener, and then
 * calls notifyDataSetChanged. onBindViewHolder repaints each tag's background and text colour from
 * that state.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.FilterConfigModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityFilterTagAdapter extends RecyclerView.Adapter<ActivityFilterTagAdapter.MyViewHolder> implements View.OnClickListener {

    private final static String TAG = "ActivityFilterTagAdapte";
    private Context mContext;
    private LayoutInflater inflater;
    private List<FilterConfigModel> list;
    /**
     * Only "1" takes the single-choice branches; any other value, including null from the
     * one-argument constructor, runs the multi-choice branches. Only "2" preselects item 0 in the
     * constructor and in refrashData.
     */
    private String chooseType;//1：单选，2：多选


    public ActivityFilterTagAdapter(Context context){
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ActivityFilterTagAdapter(Context context, List<FilterConfigModel> list, String chooseType) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.chooseType = chooseType;
        // In multi mode the first item, the "all" entry, starts out selected.
        if (chooseType.equals("2")){
            if (list!=null && list.size()>0){
                list.get(0).setSelected(true);
            }
        }
    }

    /**
     * Used only in "1" mode; it starts at 0, so the first tag is highlighted until a click or
     * setCheckItem moves it.
     */
    private int selectIndex = 0;


    /**
     * 用于刷新选中的Item
     * @param index  item的角标
     */
    public void setCheckItem(int index) {
        // In "1" mode this moves the highlight to index. In any other mode index is ignored and
        // the selection resets to item 0 alone.
        if ("1".equals(chooseType)){
            selectIndex = index;
        }else{
            for(int i = 0 ; i < list.size(); i++){
                if (i == 0){
                    list.get(i).setSelected(true);
                }else{
                    list.get(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * In "2" mode this sets item 0 as selected but leaves other items' flags as they arrive in the
     * new list.
     */
    public void refrashData(List<FilterConfigModel> list){
        this.list  = list;
        if ("2".equals(chooseType)){
            if (list!=null && list.size()>0){
                list.get(0).setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tagTv;

        public MyViewHolder(View view) {
            super(view);
            tagTv = itemView.findViewById(R.id.id_filter_tag);
        }
    }

    private List<Integer> selects = new ArrayList<Integer>(){{add(0);}};
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemMultipleClickListener mOnItemMultipleClickListener = null;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_filter_tag, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        //注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tagTv.setText(list.get(position).getName());

        holder.itemView.setTag(position); //将position保存在itemView的Tag中，以便点击时进行获取

        // Selected rows get the red-corner drawable with #5aa236 text; unselected rows get the
        // white drawable with #666666 text. The same pair is used in both modes.
        if ("1".equals(chooseType)){
            if (selectIndex == position){
                holder.tagTv.setBackgroundResource(R.drawable.button_corner_filter_tag_red);
                holder.tagTv.setTextColor(Color.parseColor("#5aa236"));
            }else{
                holder.tagTv.setBackgroundResource(R.drawable.button_corner_filter_tag_white);
                holder.tagTv.setTextColor(Color.parseColor("#666666"));
            }
        }else{
            Log.i(TAG, "ActivityFilterTagAdapter: " + position + list.get(position).isSelected());
            if (list.get(position).isSelected()){
                holder.tagTv.setBackgroundResource(R.drawable.button_corner_filter_tag_red);
                holder.tagTv.setTextColor(Color.parseColor("#5aa236"));
            }else{
                holder.tagTv.setBackgroundResource(R.drawable.button_corner_filter_tag_white);
                holder.tagTv.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    @Override
    public void onClick(View view) {
        if ("1".equals(chooseType)){
            // The new index is stored before the listener runs, and notifyDataSetChanged at the
            // end repaints the old and new highlight.
            selectIndex = (int) view.getTag();
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取position
                mOnItemClickListener.onItemClick(view, (int) view.getTag());
            }
        }else{
            int index = (int) view.getTag();
            // Clicking a non-zero tag toggles it and clears "all"; if none of items 1..n-1 stay
            // selected, "all" is selected again. Despite its name, isAllNotSelected becomes true
            // when any of those items is selected. For example, with [All, A, B] and All selected:
            // clicking A gives A on and All off; clicking A again leaves nothing on, so All comes
            // back on.
            if (index != 0) {
                list.get(index).setSelected(!list.get(index).isSelected());//选中状态取反
                list.get(0).setSelected(false);//全部取反为设定不选
                boolean isAllNotSelected = false;
                for (int i = 1; i<list.size();i++){
                    if (list.get(i).isSelected()){
                        isAllNotSelected = true;
                        break;
                    }
                }
                if (!isAllNotSelected){//全部都不选
                    list.get(0).setSelected(true);
                }
            }else{
                // Clicking item 0 keeps only item 0 selected and clears every other tag.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(i == 0 ? true : false);//全部选中
                }
            }

            // Collects selected indices in ascending order. For a non-empty list this is never
            // empty, because item 0 comes back when nothing else is selected. For example, A and B
            // selected gives [1, 2].
            List<Integer> positions = new ArrayList<Integer>();
            for (int i = 0; i<list.size(); i++){
                if (list.get(i).isSelected()){
                    positions.add(i);
                }
            }

            if (mOnItemMultipleClickListener != null) {
                mOnItemMultipleClickListener.onItemClick(view, positions);
            }
        }
        // Runs after every click in both modes, rebinding all rows so the colours match the new
        // state.
        notifyDataSetChanged();
    }




    //自定义接口
    public interface OnRecyclerViewItemMultipleClickListener {
        void onItemClick(View view, List<Integer> positions);
    }

    //自定义接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    //提供set方法
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Receives single-choice clicks only ("1" mode).
        this.mOnItemClickListener = listener;
    }

    public void setOnItemMultipleClickListener(OnRecyclerViewItemMultipleClickListener listener) {
        // Receives multi-choice clicks only (modes other than "1"), with the full list of selected
        // positions.
        this.mOnItemMultipleClickListener = listener;
    }
}
