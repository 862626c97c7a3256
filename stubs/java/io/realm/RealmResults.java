/* Stand-in for Realm's RealmResults (see Realm): a snapshot of the stored objects of one class. */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> items;
    private final Class<E> clazz;

    RealmResults(List<E> items, Class<E> clazz) {
        this.items = items;
        this.clazz = clazz;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Realm throws when this runs outside a write transaction, but this stub deletes anywhere.
     */
    public boolean deleteAllFromRealm() {
        synchronized (Realm.STORE) {
            List<Object> stored = Realm.STORE.get(clazz);
            if (stored != null) {
                stored.removeAll(items);
            }
            boolean deleted = !items.isEmpty();
            items.clear();
            return deleted;
        }
    }
}
