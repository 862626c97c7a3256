/* Stand-in for Realm's RealmConfiguration (see Realm): the settings have no effect in memory. */
package io.realm;

public class RealmConfiguration {
    public static class Builder {
        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
