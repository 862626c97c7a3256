/*
 * Fills the shared discovery cell from knowledge entries, showing the play icon exactly when
 * hasVideo equals 1.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;

import com.dratatix.sjswene.model.GKnowledgeList;

/**
 * 发现页“群文知识”横向列表
 */
public class DiscoveryGKnowledgeViewAdapter extends DiscoveryRowAdapter<GKnowledgeList> {

    public DiscoveryGKnowledgeViewAdapter(Context context, GKnowledgeList mmList) {
        super(context, mmList);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GKnowledgeList.ListBean bean = data.getList().get(position);
        bind(holder, position, bean.getImgUrl(), bean.getTitle(), bean.getHasVideo() == 1);
    }

    @Override
    public int getItemCount() {
        // A null model gives zero items; getList must not return null.
        return data == null ? 0 : data.getList().size();
    }
}
