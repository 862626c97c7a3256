package com.dratatix.sjswene.imp;

/**
 * Told when a share went through: the reward type, the item id and the shared link.
 */
public interface ShareResult {
    void onResponse(int type, int id, String message);
}
