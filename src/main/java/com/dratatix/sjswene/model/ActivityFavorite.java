/*
 * Wraps the favorites response as one list of entries, each giving the object id, name, opening
 * time, address and image; the list is null if never filled.
 */
package com.dratatix.sjswene.model;

import java.util.List;

/**
 * 我的收藏列表（旧接口 User/GetFavoriteList）
 */
public class ActivityFavorite {
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    public static class ListBean {
        private int ObjID;
        private String Name;
        private String OpenTime;
        private String Address;
        private String ImgUrl;

        public int getObjID() {
            return ObjID;
        }

        public String getName() {
            return Name;
        }

        public String getOpenTime() {
            return OpenTime;
        }

        public String getAddress() {
            return Address;
        }

        public String getImgUrl() {
            return ImgUrl;
        }
    }
}
