/* Stand-in for the interface Realm's annotation processor generates for realmModel.RealmActivityAllListModel (see io.realm.Realm). */
package io.realm;

public interface com_dratatix_sjswene_realmModel_RealmActivityAllListModelRealmProxyInterface {
    String realmGet$activityList_str();

    void realmSet$activityList_str(String value);
}
