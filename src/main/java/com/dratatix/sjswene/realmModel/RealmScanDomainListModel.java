/*
 * Realm-persisted record holding a single string, scanList; its getter and setter are routed
 * through realmGet$/realmSet$, so Realm's proxy can read and write the database for managed
 * objects.
 */
package com.dratatix.sjswene.realmModel;

import io.realm.RealmObject;
import io.realm.com_dratatix_sjswene_realmModel_RealmScanDomainListModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmScanDomainListModel extends RealmObject implements com_dratatix_sjswene_realmModel_RealmScanDomainListModelRealmProxyInterface{
    private String scanList;

    /**
     * The object context is injected only for proxy instances; a plain new object stays unmanaged.
     */
    public RealmScanDomainListModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getScanList() {
        return realmGet$scanList();
    }

    public void setScanList(String scanList) {
        realmSet$scanList(scanList);
    }

    @Override
    public String realmGet$scanList() {
        return scanList;
    }

    @Override
    public void realmSet$scanList(String scanList) {
        this.scanList = scanList;
    }
}
