/*
 * Share settings a page set for itself: a show flag plus title, description, link and image
 * address, all mutable.
 */
package com.dratatix.sjswene.model;

/**
 * H5 通过 menu.setShare 设置的分享内容
 */
public class ShareConfigData {
    /**
     * show starts false and the text fields start null, so a new instance describes nothing to
     * share.
     */
    private boolean show;
    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
