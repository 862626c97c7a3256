/* Stand-in for Umeng share (com.umeng.socialize, not served): a thumbnail the share sheet doesn't use. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
