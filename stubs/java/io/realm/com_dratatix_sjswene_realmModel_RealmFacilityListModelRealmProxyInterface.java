/* Stand-in for the interface Realm's annotation processor generates for realmModel.RealmFacilityListModel (see io.realm.Realm). */
package io.realm;

public interface com_dratatix_sjswene_realmModel_RealmFacilityListModelRealmProxyInterface {
    String realmGet$FacilityList_str();

    void realmSet$FacilityList_str(String value);
}
