/* Stand-in for Realm's RealmObject (see Realm): stored objects are the plain model objects. */
package io.realm;

public abstract class RealmObject {
}
