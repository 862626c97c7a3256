/* Stand-in for the interface Realm's annotation processor generates for realmModel.RealmHomeModel (see io.realm.Realm). */
package io.realm;

public interface com_dratatix_sjswene_realmModel_RealmHomeModelRealmProxyInterface {
    String realmGet$bannerListData_str();

    void realmSet$bannerListData_str(String value);

    String realmGet$hotActivityData_str();

    void realmSet$hotActivityData_str(String value);

    String realmGet$hotVideoData_str();

    void realmSet$hotVideoData_str(String value);

    String realmGet$interactiveList_str();

    void realmSet$interactiveList_str(String value);
}
