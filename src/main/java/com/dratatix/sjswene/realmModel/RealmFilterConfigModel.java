/*
 * Realm-persisted record holding five string values: type, area, time, crowd and content. It has
 * no logic of its own; each getter and setter forwards to a realmGet$/realmSet$ method. On managed
 * objects, the generated proxy overrides that method to read or write the stored row, while
 * unmanaged instances keep the values in their own fields. Every value is null until it is set.
 */
package com.dratatix.sjswene.realmModel;

import io.realm.RealmObject;
import io.realm.com_dratatix_sjswene_realmModel_RealmFilterConfigModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmFilterConfigModel extends RealmObject implements com_dratatix_sjswene_realmModel_RealmFilterConfigModelRealmProxyInterface {

    /**
     * All five fields are plain strings; no parsing or defaults are applied here, so callers
     * decide what they contain.
     */
    private String typeData;
    private String areaData;
    private String timeData;
    private String crowdData;
    private String contentData;

    /**
     * Only Realm's proxy subclass passes this check and receives its object context.
     */
    public RealmFilterConfigModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTypeData() {
        return realmGet$typeData();
    }

    public void setTypeData(String typeData) {
        realmSet$typeData(typeData);
    }

    public String getAreaData() {
        return realmGet$areaData();
    }

    public void setAreaData(String areaData) {
        realmSet$areaData(areaData);
    }

    public String getTimeData() {
        return realmGet$timeData();
    }

    public void setTimeData(String timeData) {
        realmSet$timeData(timeData);
    }

    public String getCrowdData() {
        return realmGet$crowdData();
    }

    public void setCrowdData(String crowdData) {
        realmSet$crowdData(crowdData);
    }

    public String getContentData() {
        return realmGet$contentData();
    }

    public void setContentData(String contentData) {
        realmSet$contentData(contentData);
    }

    /**
     * These give direct field access for unmanaged instances; on a proxy they are overridden, so
     * logic added here would not run for managed objects.
     */
    @Override
    public String realmGet$typeData() {
        return typeData;
    }

    @Override
    public void realmSet$typeData(String typeData) {
        this.typeData = typeData;
    }

    @Override
    public String realmGet$areaData() {
        return areaData;
    }

    @Override
    public void realmSet$areaData(String areaData) {
        this.areaData = areaData;
    }

    @Override
    public String realmGet$timeData() {
        return timeData;
    }

    @Override
    public void realmSet$timeData(String timeData) {
        this.timeData = timeData;
    }

    @Override
    public String realmGet$crowdData() {
        return crowdData;
    }

    @Override
    public void realmSet$crowdData(String crowdData) {
        this.crowdData = crowdData;
    }

    @Override
    public String realmGet$contentData() {
        return contentData;
    }

    @Override
    public void realmSet$contentData(String contentData) {
        this.contentData = contentData;
    }


}
