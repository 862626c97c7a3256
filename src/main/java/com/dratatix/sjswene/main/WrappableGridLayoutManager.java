/*
 * Forwards context and span count to GridLayoutManager and overrides nothing, so measuring follows
 * the stock grid manager.
 */
package com.dratatix.sjswene.main;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 高度随内容的宫格布局（日历格子），RecyclerView 设为 wrap_content 时按行数量测高度
 */
public class WrappableGridLayoutManager extends GridLayoutManager {

    public WrappableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
