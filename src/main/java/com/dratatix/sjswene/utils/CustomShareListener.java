/*
 * Reacts to the outcome of one social share: each callback shows a short toast naming the target
 * platform. On success it may also request a share reward and passes the share's type, id and URL
 * to a caller-supplied ShareResult. The constructor fixes all of this context in fields, so an
 * instance belongs to a single share. convertPlatform supplies the platform label used in every
 * toast.
 */
package com.dratatix.sjswene.utils;

import android.util.Log;
import android.widget.Toast;

import com.dratatix.sjswene.base.MyApplication;
import com.dratatix.sjswene.imp.ShareResult;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class CustomShareListener implements UMShareListener {

    private static final String TAG = "CustomShareListener";
    /**
     * Identifiers of the shared item, handed unchanged to the reward request and to ShareResult.
     */
    int type, id;
    String shareUrl;
    boolean reward;

    ShareResult shareResult;

    public CustomShareListener(boolean reward, int type, int id, String shareUrl, ShareResult shareResult) {
        this.reward = reward;
        this.type = type;
        this.id = id;
        this.shareUrl = shareUrl;
        this.shareResult = shareResult;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.i(TAG, "onStart: ");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The favorite target is told apart by its enum name, so saving there shows a saved
        // message rather than a shared one.
        if (share_media.name().equals("WEIXIN_FAVORITE")) {
            Toast.makeText(MyApplication.getContextObject(), convertPlatform(share_media) + " 收藏成功！",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MyApplication.getContextObject(), convertPlatform(share_media) + " 分享成功！",
                    Toast.LENGTH_SHORT).show();
        }

        // A reward is requested only when the constructor asked for one and a user is logged in;
        // the ShareResult callback below runs either way.
        if (reward && LocalizationUtil.isLogined()) {
            ShareRewardNetUtil.addReward(type, id, shareUrl);
        }
        // shareResult is optional; when it is null the notification is simply skipped.
        if (shareResult != null) {
            shareResult.onResponse(type, id, shareUrl);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Toast.makeText(MyApplication.getContextObject(), convertPlatform(share_media) + " 分享失败！",
                Toast.LENGTH_SHORT).show();
        // The throwable may be null, so its message is logged only when one is present.
        if (throwable != null) {
            Log.i(TAG, "onError: " + "throw:" + throwable.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(MyApplication.getContextObject(), convertPlatform(share_media) + " 分享取消",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps six known platforms to display labels; any other constant falls back to its toString,
     * so an unlisted platform shows its enum name.
     */
    public String convertPlatform(SHARE_MEDIA share_media) {
        switch (share_media) {
            case WEIXIN: {
                return "微信";
            }
            case SINA: {
                return "微博";
            }
            case QQ: {
                return "QQ";
            }
            case QZONE: {
                return "QQ空间";

            }
            case WEIXIN_CIRCLE: {
                return "朋友圈";
            }
            case WEIXIN_FAVORITE: {
                return "微信收藏";
            }
        }
        return share_media.toString();
    }
}
