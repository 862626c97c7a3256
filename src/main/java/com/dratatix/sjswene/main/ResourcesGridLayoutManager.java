/*
 * A plain GridLayoutManager subclass whose constructor only forwards the context and column count,
 * adding no behavior.
 */
package com.dratatix.sjswene.main;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 资源宫格列表的布局
 */
public class ResourcesGridLayoutManager extends GridLayoutManager {

    public ResourcesGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
