/*
 * Realm-persisted record wrapping one string, FacilityList_str; its getter and setter route
 * through realmGet$/realmSet$, so Realm's proxy can serve managed objects from the database.
 */
package com.dratatix.sjswene.realmModel;

import io.realm.RealmObject;
import io.realm.com_dratatix_sjswene_realmModel_RealmFacilityListModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmFacilityListModel extends RealmObject implements com_dratatix_sjswene_realmModel_RealmFacilityListModelRealmProxyInterface {
    /**
     * The field starts with an uppercase letter, and the accessor names and proxy interface use
     * the same spelling, so a rename must change all of them together.
     */
    private String FacilityList_str;

    public RealmFacilityListModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFacilityList_str() {
        return realmGet$FacilityList_str();
    }

    public void setFacilityList_str(String FacilityList_str) {
        realmSet$FacilityList_str(FacilityList_str);
    }

    @Override
    public String realmGet$FacilityList_str() {
        return FacilityList_str;
    }

    @Override
    public void realmSet$FacilityList_str(String FacilityList_str) {
        this.FacilityList_str = FacilityList_str;
    }
}
