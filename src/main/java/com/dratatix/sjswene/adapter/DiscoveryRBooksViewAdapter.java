/*
 * Fills the shared discovery cell from book entries, using cover and title and always hiding the
 * play icon.
 */
package com.dratatix.sjswene.adapter;

import android.content.Context;

import com.dratatix.sjswene.model.RBooksList;

/**
 * “推荐图书”横向列表：封面和书名
 */
public class DiscoveryRBooksViewAdapter extends DiscoveryRowAdapter<RBooksList> {

    public DiscoveryRBooksViewAdapter(Context context, RBooksList mmList) {
        super(context, mmList);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RBooksList.ListBean bean = data.getList().get(position);
        bind(holder, position, bean.getImgUrl(), bean.getTitle(), false);
    }

    @Override
    public int getItemCount() {
        // A null model gives zero items; getList must not return null.
        return data == null ? 0 : data.getList().size();
    }
}
