/*
 * Stores the large-text mode flag in shared preferences, off by default, and posts a MessageEvent
 * on EventBus each time the flag changes.
 */
package com.dratatix.sjswene.utils;

import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 大字模式管理类
 */

public class BigUIModelManager {

    public static void switchBigUIModel(Boolean isUsethemode){

        // An unchanged value returns without posting anything; a null argument throws a
        // NullPointerException when it is unboxed for this comparison.
        if(isOpenBigUIModel()==isUsethemode){
            return;
        }
        SPUtils.getInstance().put("isBigModel", isUsethemode);
        EventBus.getDefault().post(new MessageEvent(null));
    }

    public static boolean isOpenBigUIModel(){
        return SPUtils.getInstance().getBoolean("isBigModel", false);
    }
}
