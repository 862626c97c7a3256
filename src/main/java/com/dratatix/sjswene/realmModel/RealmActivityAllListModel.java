/*
 * Realm-persisted record holding one string, activityList_str. Its public getter and setter go
 * through the realmGet$/realmSet$ accessors, which Realm's proxy subclass overrides so that
 * managed objects read and write the database row instead of the plain field.
 */
package com.dratatix.sjswene.realmModel;

import io.realm.RealmObject;
import io.realm.com_dratatix_sjswene_realmModel_RealmActivityAllListModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmActivityAllListModel extends RealmObject implements com_dratatix_sjswene_realmModel_RealmActivityAllListModelRealmProxyInterface {
    private String activityList_str;

    /**
     * Only Realm's proxy subclass passes this check and gets its object context injected; an
     * object built with new stays unmanaged.
     */
    public RealmActivityAllListModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getActivityList_str() {
        return realmGet$activityList_str();
    }

    public void setActivityList_str(String activityList_str) {
        realmSet$activityList_str(activityList_str);
    }

    @Override
    public String realmGet$activityList_str() {
        return activityList_str;
    }

    @Override
    public void realmSet$activityList_str(String activityList_str) {
        this.activityList_str = activityList_str;
    }
}
