/*
 * Carries the fields of a comment submission as a plain bean with no annotations, so under Gson
 * the keys are exactly Body, Score, ObjID, Tags and IsGuest. Score and IsGuest are ints with no
 * range check, and Tags is a single string.
 */
package com.dratatix.sjswene.model;

public class CommentRequest {

    private String Body;
    private int Score;
    private int ObjID;
    private String Tags;
    private int IsGuest;

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public int getObjID() {
        return ObjID;
    }

    public void setObjID(int ObjID) {
        this.ObjID = ObjID;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public int getIsGuest() {
        return IsGuest;
    }

    public void setIsGuest(int IsGuest) {
        this.IsGuest = IsGuest;
    }
}
