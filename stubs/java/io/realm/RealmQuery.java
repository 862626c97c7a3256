/* Stand-in for Realm's RealmQuery (see Realm). */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        synchronized (Realm.STORE) {
            List<Object> stored = Realm.STORE.get(clazz);
            // Realm returns live results, but this copied list misses any objects stored later.
            return new RealmResults<>((List<E>) new ArrayList<>(stored == null ? new ArrayList<>() : stored), clazz);
        }
    }
}
