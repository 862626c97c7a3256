/*
 * Opens a share board limited to five WeChat and QQ targets; when the user taps one, it builds a
 * web link with title, thumbnail and description and shares it to that platform. Result handling
 * goes to CustomShareListener, which receives the reward flag, points, id, position and the
 * caller's ShareResult.
 */
package com.dratatix.sjswene.utils;

import android.app.Activity;

import com.dratatix.sjswene.base.MyApplication;
import com.dratatix.sjswene.imp.ShareResult;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtil {

    public static void shareThisPage(final Activity context, final String Web_url, final String title, final String description, final String imageurl, final boolean addReward, final int point, final int id, final String share_position, final ShareResult shareResult){
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false);
        new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Sets the Tencent SDK's permission-granted flag on every tap, before
                        // sharing to whichever platform was picked, the WeChat ones included.
                        Tencent.setIsPermissionGranted(true);
                        // imageurl is loaded as a remote image for the thumbnail, built with the
                        // application context rather than the activity.
                        UMImage umImage=new UMImage(MyApplication.getContextObject(),imageurl);

                        UMWeb web = new UMWeb(Web_url);
                        web.setTitle(title); // 标题
                        web.setThumb(umImage); // 缩略图
                        web.setDescription(description); // 描述

                        new ShareAction(context).withMedia(web).setPlatform(share_media).setCallback(new CustomShareListener(addReward, point, id, share_position, shareResult)).share();
                    }
                }).open(config);
    }
}
