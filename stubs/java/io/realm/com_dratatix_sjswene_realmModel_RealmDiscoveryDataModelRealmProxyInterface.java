/* Stand-in for the interface Realm's annotation processor generates for realmModel.RealmDiscoveryDataModel (see io.realm.Realm). */
package io.realm;

public interface com_dratatix_sjswene_realmModel_RealmDiscoveryDataModelRealmProxyInterface {
    String realmGet$activityList_str();

    void realmSet$activityList_str(String value);

    String realmGet$cTeamList_str();

    void realmSet$cTeamList_str(String value);

    String realmGet$dramaList_str();

    void realmSet$dramaList_str(String value);

    String realmGet$feiyiList_str();

    void realmSet$feiyiList_str(String value);

    String realmGet$gKnowledgeList_str();

    void realmSet$gKnowledgeList_str(String value);

    String realmGet$qwczList_str();

    void realmSet$qwczList_str(String value);

    String realmGet$rBooksList_str();

    void realmSet$rBooksList_str(String value);

    String realmGet$wVideoList_str();

    void realmSet$wVideoList_str(String value);
}
