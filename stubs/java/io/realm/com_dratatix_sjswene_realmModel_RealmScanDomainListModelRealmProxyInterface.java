/* Stand-in for the interface Realm's annotation processor generates for realmModel.RealmScanDomainListModel (see io.realm.Realm). */
package io.realm;

public interface com_dratatix_sjswene_realmModel_RealmScanDomainListModelRealmProxyInterface {
    String realmGet$scanList();

    void realmSet$scanList(String value);
}
