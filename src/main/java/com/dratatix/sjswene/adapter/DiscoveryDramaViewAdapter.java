/*
 * Fills the shared discovery cell from drama entries, showing the play icon exactly when hasVideo
 * equals 1.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;

import com.dratatix.sjswene.model.DramaList;

/**
 * 发现页“经典戏曲”横向列表，有视频的条目显示播放图标
 */
public class DiscoveryDramaViewAdapter extends DiscoveryRowAdapter<DramaList> {

    public DiscoveryDramaViewAdapter(Context context, DramaList mmList) {
        super(context, mmList);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DramaList.ListBean bean = data.getList().get(position);
        bind(holder, position, bean.getImgUrl(), bean.getTitle(), bean.getHasVideo() == 1);
    }

    @Override
    public int getItemCount() {
        // A null model gives zero items; getList must not return null.
        return data == null ? 0 : data.getList().size();
    }
}
