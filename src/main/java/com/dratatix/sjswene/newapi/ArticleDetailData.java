/*
 * Holds one article's detail fields behind getters. isValid accepts any record with a positive id,
 * so title, body and the other strings may still be null.
 */
package com.dratatix.sjswene.newapi;

public class ArticleDetailData {
    private int id;
    private String title;
    private String digest;
    private int hits;
    private String imgUrl;
    private String addTime;
    private String author;
    private String comeForm;
    private String body;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDigest() {
        return digest;
    }

    public String getAuthor() {
        return author;
    }

    public String getComeForm() {
        return comeForm;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getHits() {
        return hits;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBody() {
        return body;
    }

    public boolean isValid() {
        return id > 0;
    }
}
