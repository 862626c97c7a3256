/*
 * Realm-persisted record storing four strings: the banner list, the interactive list, hot activity
 * data and hot video data. Each getter and setter passes through the realmGet$/realmSet$ pair for
 * its field. On a managed object, Realm's proxy overrides that pair to use the database; on an
 * unmanaged one, the Java fields hold the values.
 */
package com.dratatix.sjswene.realmModel;

import io.realm.RealmObject;
import io.realm.com_dratatix_sjswene_realmModel_RealmHomeModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmHomeModel extends RealmObject implements com_dratatix_sjswene_realmModel_RealmHomeModelRealmProxyInterface {
    /**
     * Each value is a single string that is not parsed here, so callers decide its format and must
     * handle null.
     */
    private String bannerListData_str;
    private String interactiveList_str;
    private String hotActivityData_str;
    private String hotVideoData_str;

    /**
     * Injects the Realm context only when the instance is the generated proxy.
     */
    public RealmHomeModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Going through realmGet$ rather than the field lets one getter serve both managed and
     * unmanaged objects.
     */
    public String getBannerListData_str() {
        return realmGet$bannerListData_str();
    }

    public void setBannerListData_str(String bannerListData_str) {
        realmSet$bannerListData_str(bannerListData_str);
    }

    public String getInteractiveList_str() {
        return realmGet$interactiveList_str();
    }

    public void setInteractiveList_str(String interactiveList_str) {
        realmSet$interactiveList_str(interactiveList_str);
    }

    public String getHotActivityData_str() {
        return realmGet$hotActivityData_str();
    }

    public void setHotActivityData_str(String hotActivityData_str) {
        realmSet$hotActivityData_str(hotActivityData_str);
    }

    public String getHotVideoData_str() {
        return realmGet$hotVideoData_str();
    }

    public void setHotVideoData_str(String hotVideoData_str) {
        realmSet$hotVideoData_str(hotVideoData_str);
    }

    /**
     * These are the fallback accessors for unmanaged instances; Realm's proxy replaces them for
     * managed ones.
     */
    @Override
    public String realmGet$bannerListData_str() {
        return bannerListData_str;
    }

    @Override
    public void realmSet$bannerListData_str(String bannerListData_str) {
        this.bannerListData_str = bannerListData_str;
    }

    @Override
    public String realmGet$interactiveList_str() {
        return interactiveList_str;
    }

    @Override
    public void realmSet$interactiveList_str(String interactiveList_str) {
        this.interactiveList_str = interactiveList_str;
    }

    @Override
    public String realmGet$hotActivityData_str() {
        return hotActivityData_str;
    }

    @Override
    public void realmSet$hotActivityData_str(String hotActivityData_str) {
        this.hotActivityData_str = hotActivityData_str;
    }

    @Override
    public String realmGet$hotVideoData_str() {
        return hotVideoData_str;
    }

    @Override
    public void realmSet$hotVideoData_str(String hotVideoData_str) {
        this.hotVideoData_str = hotVideoData_str;
    }
}
