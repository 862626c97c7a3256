/*
 * Video player view built on JzvdStd that keeps the parent constructors and only changes the
 * header controls on setup: the title shows in fullscreen, and the back button stays hidden.
 */
package com.dratatix.sjswene.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

public class MyVideoPlayer extends JzvdStd {
    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        // Outside fullscreen, INVISIBLE rather than GONE keeps the title's layout space.
        if (screen == SCREEN_FULLSCREEN) {
            titleTextView.setVisibility(View.VISIBLE);
            backButton.setVisibility(GONE);
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
            backButton.setVisibility(GONE);
        }
    }
}
