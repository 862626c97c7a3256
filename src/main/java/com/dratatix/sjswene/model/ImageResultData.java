/*
 * Image result sent back to the page, built through setters only: pixel width and height, MIME
 * type, path, an image string and a long size.
 */
package com.dratatix.sjswene.model;

/**
 * media.pickImage 返回给 H5 的图片信息
 */
public class ImageResultData {
    private int width;
    private int height;
    private String mimeType;
    private String path;
    private String image;
    private long size;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
