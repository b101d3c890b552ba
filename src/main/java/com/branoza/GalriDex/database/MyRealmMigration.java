/*
 * Upgrades a Realm database schema step by step through one migrate callback, starting at version
 * 2; older versions match no block. Each block tests oldVersion for one exact value, applies that
 * step's schema changes and then increments oldVersion, so the next block runs too. A database
 * several versions behind therefore chains through every later step in order. Steps add fields,
 * create new object types and convert one primary key from integer to string. newVersion is not
 * read.
 */
package com.branoza.GalriDex.database;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;

public class MyRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // Blocks must stay in ascending order, each testing one exact value and incrementing
        // afterward, or older databases would skip steps.
        if (oldVersion == 2) {
            schema.get("DynamicCardsFunctionality")
                    .addField("apiIds", String.class);
            oldVersion++;
        }

        if (oldVersion == 3) {
            schema.get("Generic")
                    .addField("minimumVersion", String.class);
            oldVersion++;
        }

        if (oldVersion == 4) {
            schema.get("DynamicCardsFunctionality")
                    .addField("isBlocker", Boolean.class);
            // A field added as Boolean.class starts nullable in Realm, so it is made required here
            // before the existing rows are filled.
            schema.get("DynamicCardsFunctionality").setNullable("isBlocker", false);

            // Existing rows get an explicit default for the new non-nullable field
            RealmResults<?> isBlockerResult = realm.where("DynamicCardsFunctionality").findAll();
            for (int i = 0; i< isBlockerResult.size(); i++ ){
                ((DynamicRealmObject)isBlockerResult.get(i)).setBoolean("isBlocker",false);
            }

            oldVersion++;
        }

        if (oldVersion == 5){
            // Both fields are required, and key is the primary key, so each flag key appears at
            // most once.
            RealmObjectSchema galridexCardSchema = schema.create("ApplicationFlags")
                    .addField("key", String.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                    .addField("value", String.class, FieldAttribute.REQUIRED);
            oldVersion++;
        }

        if (oldVersion == 6){
            // tag is a nullable Integer primary key; setNullable makes response and timestamp
            // required, while type and expiry stay nullable.
            RealmObjectSchema cardsAPICache = schema.create("CacheAPI")
                    .addField("tag", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("type", Integer.class)
                    .addField("response", String.class).setNullable("response", false)
                    .addField("timestamp", String.class).setNullable("timestamp", false)
                    .addField("expiry", String.class);
            oldVersion++;
        }

        if (oldVersion == 7){
            // Convert the integer "tag" primary key into a string one
            RealmObjectSchema cacheObjectSchema = schema.get("CacheAPI")
                    .addField("temp_tag", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // Each row's integer tag becomes its decimal string, for example 42
                            // becomes "42".
                            obj.setString("temp_tag", String.valueOf(obj.getInt("tag")));
                        }
                    })
                    .removeField("tag")
                    .renameField("temp_tag", "tag")
                    .addPrimaryKey("tag");
            oldVersion++;
        }

        if (oldVersion == 8){
            // LocationBean has no primary key; sessionId is indexed so the points of one session
            // can be queried quickly.
            RealmObjectSchema objectSchema = schema.create("LocationBean")
                    .addField("sessionId", Integer.class, FieldAttribute.INDEXED)
                    .addField("time", Long.class)
                    .addField("lat", Double.class)
                    .addField("lon", Double.class)
                    .addField("altitude", Float.class)
                    .addField("speed", Float.class)
                    .addField("pace", Float.class)
                    .addField("accuracy", Float.class)
                    .addField("distance", Float.class)
                    .addField("activityType", Integer.class)
                    .addField("paused", Boolean.class);
            oldVersion++;
        }

        if (oldVersion == 9){
            RealmObjectSchema locationSchema = schema.create("Location")
                    .addField("lat", Double.class)
                    .addField("lng", Double.class);

            // Location must exist before Geometry, and Geometry before GoMarker, because
            // addRealmObjectField takes the linked schema as an argument.
            RealmObjectSchema geometrySchema = schema.create("Geometry")
                    .addRealmObjectField("location", locationSchema);

            RealmObjectSchema goMarkerSchema = schema.create("GoMarker")
                    .addField("name", String.class)
                    .addRealmObjectField("geometry", geometrySchema)
                    .addField("place_id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("isCancelled", boolean.class)
                    .addField("lastCheckinTime", long.class)
                    .addField("galridexCash", String.class)
                    .addField("type", String.class)
                    .addField("radius", int.class)
                    .addField("radiusColor", String.class)
                    .addField("currentTime", String.class)
                    .addField("isActiveSundayStart", String.class)
                    .addField("activeSundayStartTime", String.class)
                    .addField("timeLeft", String.class);
            oldVersion++;
        }

        if (oldVersion == 10){
            // This last step does not increment oldVersion, since no later block follows.
            schema.get("Card").addField("analyticsItemsString", String.class);
        }
    }
}
