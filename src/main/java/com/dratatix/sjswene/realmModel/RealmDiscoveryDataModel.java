/*
 * Realm-persisted record holding eight independent string fields, one per discovery section, with
 * no logic beyond storing them. Each public getter and setter delegates to the matching
 * realmGet$/realmSet$ method. On a managed object, Realm's generated proxy overrides those methods
 * to reach the stored row, while an unmanaged instance simply uses the Java fields. Nothing here
 * parses or checks the strings, so callers choose their format, and any of them may be null until
 * set.
 */
package com.dratatix.sjswene.realmModel;

import io.realm.RealmObject;
import io.realm.com_dratatix_sjswene_realmModel_RealmDiscoveryDataModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmDiscoveryDataModel extends RealmObject implements com_dratatix_sjswene_realmModel_RealmDiscoveryDataModelRealmProxyInterface {

    /**
     * Realm derives the stored schema from these field names, so each name must stay in step with
     * its realmGet$/realmSet$ pair and the generated proxy interface.
     */
    private String feiyiList_str;
    private String activityList_str;
    private String dramaList_str;
    /**
     * The single lowercase letter before the capital gives accessor names such as
     * getwVideoList_str, and callers must use that exact spelling.
     */
    private String wVideoList_str;
    private String qwczList_str;
    private String gKnowledgeList_str;
    private String cTeamList_str;
    private String rBooksList_str;

    /**
     * When Realm creates its proxy subclass, this hook attaches the object context; an object
     * built with new stays unmanaged until it is copied into a Realm.
     */
    public RealmDiscoveryDataModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The public accessors never read the fields directly, so the same call works for managed and
     * unmanaged objects.
     */
    public String getFeiyiList_str() {
        return realmGet$feiyiList_str();
    }

    public void setFeiyiList_str(String feiyiList_str) {
        realmSet$feiyiList_str(feiyiList_str);
    }

    public String getActivityList_str() {
        return realmGet$activityList_str();
    }

    public void setActivityList_str(String activityList_str) {
        realmSet$activityList_str(activityList_str);
    }

    public String getDramaList_str() {
        return realmGet$dramaList_str();
    }

    public void setDramaList_str(String dramaList_str) {
        realmSet$dramaList_str(dramaList_str);
    }

    public String getwVideoList_str() {
        return realmGet$wVideoList_str();
    }

    public void setwVideoList_str(String wVideoList_str) {
        realmSet$wVideoList_str(wVideoList_str);
    }

    public String getQwczList_str() {
        return realmGet$qwczList_str();
    }

    public void setQwczList_str(String qwczList_str) {
        realmSet$qwczList_str(qwczList_str);
    }

    public String getgKnowledgeList_str() {
        return realmGet$gKnowledgeList_str();
    }

    public void setgKnowledgeList_str(String gKnowledgeList_str) {
        realmSet$gKnowledgeList_str(gKnowledgeList_str);
    }

    public String getcTeamList_str() {
        return realmGet$cTeamList_str();
    }

    public void setcTeamList_str(String cTeamList_str) {
        realmSet$cTeamList_str(cTeamList_str);
    }

    public String getrBooksList_str() {
        return realmGet$rBooksList_str();
    }

    public void setrBooksList_str(String rBooksList_str) {
        realmSet$rBooksList_str(rBooksList_str);
    }

    /**
     * These plain field accessors run for unmanaged instances; for managed objects the proxy
     * replaces them, so side effects added here would not run.
     */
    @Override
    public String realmGet$feiyiList_str() {
        return feiyiList_str;
    }

    @Override
    public void realmSet$feiyiList_str(String feiyiList_str) {
        this.feiyiList_str = feiyiList_str;
    }

    @Override
    public String realmGet$activityList_str() {
        return activityList_str;
    }

    @Override
    public void realmSet$activityList_str(String activityList_str) {
        this.activityList_str = activityList_str;
    }

    @Override
    public String realmGet$dramaList_str() {
        return dramaList_str;
    }

    @Override
    public void realmSet$dramaList_str(String dramaList_str) {
        this.dramaList_str = dramaList_str;
    }

    @Override
    public String realmGet$wVideoList_str() {
        return wVideoList_str;
    }

    @Override
    public void realmSet$wVideoList_str(String wVideoList_str) {
        this.wVideoList_str = wVideoList_str;
    }

    @Override
    public String realmGet$qwczList_str() {
        return qwczList_str;
    }

    @Override
    public void realmSet$qwczList_str(String qwczList_str) {
        this.qwczList_str = qwczList_str;
    }

    @Override
    public String realmGet$gKnowledgeList_str() {
        return gKnowledgeList_str;
    }

    @Override
    public void realmSet$gKnowledgeList_str(String gKnowledgeList_str) {
        this.gKnowledgeList_str = gKnowledgeList_str;
    }

    @Override
    public String realmGet$cTeamList_str() {
        return cTeamList_str;
    }

    @Override
    public void realmSet$cTeamList_str(String cTeamList_str) {
        this.cTeamList_str = cTeamList_str;
    }

    @Override
    public String realmGet$rBooksList_str() {
        return rBooksList_str;
    }

    @Override
    public void realmSet$rBooksList_str(String rBooksList_str) {
        this.rBooksList_str = rBooksList_str;
    }
}
