/* Stand-in for Realm's generated-proxy marker (see io.realm.Realm); no model here is a proxy. */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
