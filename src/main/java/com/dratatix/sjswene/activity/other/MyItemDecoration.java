/*
 * Adds one pixel of space under each RecyclerView item and none on the other sides, leaving a thin
 * gap between rows.
 */
package com.dratatix.sjswene.activity.other;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    @Override

    public void getItemOffsets(Rect outRect, View view,

                               RecyclerView parent, RecyclerView.State state) {

        outRect.set(0, 0, 0, 1);
    }
}
