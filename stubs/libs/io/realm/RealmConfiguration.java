// Stand-in for Realm's RealmConfiguration: the in-memory Realm keeps nothing on disk, so the
// schema version and the migration choice are only recorded.
package io.realm;

public class RealmConfiguration {
    final long schemaVersion;

    RealmConfiguration(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public static class Builder {
        private long schemaVersion;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(schemaVersion);
        }
    }
}
