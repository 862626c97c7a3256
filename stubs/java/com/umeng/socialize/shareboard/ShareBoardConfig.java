/* Stand-in for Umeng share (com.umeng.socialize, not served): see ShareAction. */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }
}
