/*
 * Draws one month as a grid of sign-in days. Leading blank cells push day 1 into the column of its
 * weekday. refrashData stores the day list and a current-time string, then computes that weekday
 * through getWeekIndex. It does not notify, so the caller must refresh the view afterwards. Each
 * cell's height is a sixth of the parent's height. Taps report the grid position, which counts the
 * blank cells.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.base.MyApplication;
import com.dratatix.sjswene.model.SignCalendar;
import com.dratatix.sjswene.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

public class SignInCalendarAdapter extends RecyclerView.Adapter<SignInCalendarAdapter.MyViewHolder> implements View.OnClickListener {
    private List<SignCalendar.ListBean> signCalendarList;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Holds 1 to 7; until getWeekIndex() has run, 1 leaves no blank cells before day 1.
     */
    private int weekindex=1; //本月1号是星期几
    /**
     * Its first six characters followed by "01" must parse with
     * DateUtil.DEFAULT_FORMAT_YMD_Normal. getWeekIndex fails if the string is null or shorter than
     * six characters.
     */
    private String currentTime;

    public SignInCalendarAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public SignInCalendarAdapter(Context context, List<SignCalendar.ListBean> st) {
        this.mContext = context;
        this.signCalendarList = st;
        inflater = LayoutInflater.from(mContext);
    }

    public void refrashData(List<SignCalendar.ListBean> data, String currentTime2) {
        this.signCalendarList = data;
        this.currentTime=currentTime2;
        // The current time must be stored before this call, because getWeekIndex reads it to place
        // day 1.
        getWeekIndex();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.item_calendar_sign, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        itemView.setOnClickListener(this);
        ViewGroup.LayoutParams params =  itemView.getLayoutParams();
        // Six rows fill the parent. For example, a parent whose layout height is 600 px gives 100
        // px cells. The parent's layout height must therefore be a fixed size.
        params.height=viewGroup.getLayoutParams().height/6;
        itemView.setLayoutParams(params);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Positions before weekindex - 1 are blanks. For example, with weekindex 4, positions 0 to
        // 2 are empty and position 3 shows list index 0.
        if (i<weekindex-1) {
            myViewHolder.cell_date.setText("");
            // Resource ID 0 clears the background image, so a recycled cell shows no leftover
            // highlight.
            myViewHolder.cell_backimg.setImageResource(0);
        } else {
            myViewHolder.cell_date.setText(""+signCalendarList.get(i-weekindex+1).getDay());
            // getIsSel() of 1 marks a signed-in day with the highlight image and white text. Any
            // other value clears the image and uses grey text.
            if(signCalendarList.get(i-weekindex+1).getIsSel()==1){
                myViewHolder.cell_backimg.setImageResource(R.drawable.calendar_light);
                myViewHolder.cell_date.setTextColor(MyApplication.getContextObject().getResources().getColor(R.color.colorWhite));
            }else{
                myViewHolder.cell_backimg.setImageResource(0);
                myViewHolder.cell_date.setTextColor(Color.parseColor("#777777"));
            }
        }
        //将position保存在itemView的Tag中，以便点击时进行获取
        myViewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        if (signCalendarList==null) {
            return 0;
        } else {
            // Both branches equal size + weekindex - 1. For example, 30 days with weekindex 4 give
            // 33 cells.
            if (weekindex==1){
                return signCalendarList.size() ;
            } else{
                return signCalendarList.size() + weekindex-1;
            }

        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cell_backimg; //背景图片
        TextView cell_date; //天数
        public MyViewHolder(View view) {
            super(view);
            cell_backimg= (ImageView)itemView.findViewById(R.id.id_backimg);
            cell_date = (TextView) itemView.findViewById(R.id.item_date);
        }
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
    private SignInCalendarAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    @Override
    public void onClick(View v) {
        // The reported position includes the leading blanks, so the list index is position -
        // (weekindex - 1). Positions below weekindex - 1 are blank cells.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());

        }
    }

    public void setOnItemClickListener(SignInCalendarAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public void getWeekIndex(){
         // Calendar.DAY_OF_WEEK yields 1 for Sunday through 7 for Saturday. That value is the grid
         // column of day 1 plus one, so Sunday leaves no blank cells and Saturday leaves six.
         weekindex = TimeUtils.getValueByCalendarField(currentTime.substring(0,6) + "01", DateUtil.DEFAULT_FORMAT_YMD_Normal, Calendar.DAY_OF_WEEK);
    }

}
