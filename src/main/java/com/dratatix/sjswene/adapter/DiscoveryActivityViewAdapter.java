/*
 * Fills the shared discovery cell from review entries, using each entry's image and title and
 * showing the play icon when hasVideo is 1.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;

import com.dratatix.sjswene.model.ActivityReviewList;

/**
 * 发现页“活动回顾”横向列表
 */
public class DiscoveryActivityViewAdapter extends DiscoveryRowAdapter<ActivityReviewList> {

    public DiscoveryActivityViewAdapter(Context context, ActivityReviewList mmList) {
        super(context, mmList);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ActivityReviewList.ListBean bean = data.getList().get(position);
        bind(holder, position, bean.getImgUrl(), bean.getTitle(), bean.getHasVideo() == 1);
    }

    @Override
    public int getItemCount() {
        // A null model gives zero items, but a non-null model must return a non-null list from
        // getList.
        return data == null ? 0 : data.getList().size();
    }
}
