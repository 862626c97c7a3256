/*
 * Shows the entries of a HotFeedback as a list, one row per element of its getList(). Each row
 * shows the contact, a formatted add time, the body, and either the staff reply or a fixed waiting
 * notice. Data arrives through a constructor, refrashData or setData. Only setData calls
 * notifyDataSetChanged, so after refrashData the caller must refresh the RecyclerView itself.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.model.HotFeedback;
import com.dratatix.sjswene.utils.DateUtil;

public class FeedbackActivityAdapter  extends RecyclerView.Adapter<FeedbackActivityAdapter.ViewHolder> {

    /**
     * Swaps in new data without notifying the RecyclerView, so rows already on screen keep their
     * old content until the caller triggers a refresh.
     */
    public void refrashData(HotFeedback hotFeedback) {
         this.hotFeedback = hotFeedback;
    }

    HotFeedback hotFeedback;
    Context context;
    public FeedbackActivityAdapter(Context context){
        this.context=context;
    }
    public FeedbackActivityAdapter(Context context,HotFeedback hotFeedback){
        this.context=context;
        this.hotFeedback=hotFeedback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //注意这里使用getLayoutInflater()方法或者LayoutInflater.from(parent.getContext())
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView contact;
        private final TextView addTime;
        private final TextView body;
        private final TextView reply;
        private final TextView replayTitle;

        public ViewHolder(View view) {
            super(view);

            contact=(TextView)view.findViewById(R.id.item_feedback_contact);
            addTime=(TextView)view.findViewById(R.id.item_feedback_addTime);
            body=(TextView)view.findViewById(R.id.item_feedback_body);
            replayTitle=(TextView)view.findViewById(R.id.tvfeedbackreply);
            reply=(TextView)view.findViewById(R.id.item_feedback_reply);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {

        // Each getter reads the list element at the bound position. The position is always below
        // getItemCount(), so it is within the list's size.
        holder.contact.setText(hotFeedback.getList().get(position).getContact());
        holder.addTime.setText(DateUtil.StringDateToString(hotFeedback.getList().get(position).getAddTime()));
        holder.body.setText(hotFeedback.getList().get(position).getBody());
        // A state above zero means a reply exists, so the reply title is shown with the reply
        // text. Zero or below hides the title and shows the waiting notice. Both branches set the
        // reply text, so a recycled row never keeps an earlier reply.
        if(hotFeedback.getList().get(position).getState()>0){
            holder.replayTitle.setVisibility(View.VISIBLE);
            holder.reply.setText(hotFeedback.getList().get(position).getReply());
        }else{
            holder.replayTitle.setVisibility(View.GONE);
            holder.reply.setText("暂未回复\n工作人员将在24小时内回复，请您耐心等待！");
        }
    }

    @Override
    public int getItemCount() {
        // With no HotFeedback set yet, the list shows no rows and onBindViewHolder is never
        // called.
        if(hotFeedback==null){
            return 0;
        }else{
            return hotFeedback.getList().size();
        }

    }


    /**
     * Replaces the data and redraws every row. This is the setter to use when the list is already
     * on screen.
     */
    public void setData(HotFeedback data){
        this.hotFeedback=data;
        notifyDataSetChanged();
    }

}
