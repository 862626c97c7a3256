/* Stand-in for the interface Realm's annotation processor generates for realmModel.RealmFilterConfigModel (see io.realm.Realm). */
package io.realm;

public interface com_dratatix_sjswene_realmModel_RealmFilterConfigModelRealmProxyInterface {
    String realmGet$areaData();

    void realmSet$areaData(String value);

    String realmGet$contentData();

    void realmSet$contentData(String value);

    String realmGet$crowdData();

    void realmSet$crowdData(String value);

    String realmGet$timeData();

    void realmSet$timeData(String value);

    String realmGet$typeData();

    void realmSet$typeData(String value);
}
