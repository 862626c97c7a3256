/*
 * Fills the shared discovery cell from team entries, using the name as caption and always hiding
 * the play icon.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;

import com.dratatix.sjswene.model.CTeamList;

/**
 * 发现页“文化团队”横向列表，团队以名称为标题
 */
public class DiscoveryCTeamViewAdapter extends DiscoveryRowAdapter<CTeamList> {

    public DiscoveryCTeamViewAdapter(Context context, CTeamList mmList) {
        super(context, mmList);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CTeamList.ListBean bean = data.getList().get(position);
        bind(holder, position, bean.getImgUrl(), bean.getName(), false);
    }

    @Override
    public int getItemCount() {
        // A null model gives zero items; a non-null model must return a non-null list.
        return data == null ? 0 : data.getList().size();
    }
}
