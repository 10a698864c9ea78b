/*
 * Upgrades a locally stored Realm database from the schema version it was written with to the
 * current layout, using a chain of versioned steps run inside one migrate call. Each step tests a
 * running version counter and edits the dynamic schema by creating, renaming or removing classes
 * and fields. Where existing rows need values, it rewrites them through transform. It then
 * advances the counter, so an old file passes through each later step in order. Two steps reach
 * outside the database: they fetch a subscriptions manager and a guest repository from Koin and
 * hand them data read from rows before those fields or classes are dropped.
 */
package it.quanolio.shopping.sdk.util;

import org.koin.java.KoinJavaComponent;

import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.DynamicRealm;
import io.realm.RealmSchema;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;

import it.quanolio.shopping.api.model.guest.GuestExtKt;
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager;
import it.quanolio.shopping.repository.IGuestRepository;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as Realm's migration callback: Realm invokes migrate with a DynamicRealm, whose classes and
 * fields are addressed by name rather than through model classes.
 */
public class QuanolioMigration implements RealmMigration {

    /**
     * Edits realm.getSchema() in place, and runs transform lambdas over every existing object of a
     * class wherever rows need values copied or filled in.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion){
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();
        // The local counter, not oldVersion, drives the chain: each block tests it for one exact
        // value and bumps it at its end, so control falls through to the next block. Example: a
        // file at version 60 skips every block before 60, runs 60 and becomes 61, then runs 61,
        // and so on to the end.
        long version = oldVersion;
        // Versions 0 and 1 both enter here because this first block uses a range test rather than
        // equality; the block then sets the counter straight to 2.
        if (version < 2) {
            schema.get("Shop")
                    .addField("email", String.class)
                    .addField("facebook", String.class)
            ;
            version = 2;
        }
        if (version == 2) {
            schema.create("Rules")
                    .addField("key", String.class)
                    .addField("max", Integer.class)
            ;

            // Rules is created above before PrizeLimit because schema.get only returns schemas
            // that already exist. The same order holds for Prize, which links PrizeLimit, and
            // Redemption, which links Prize.
            schema.create("PrizeLimit")
                    .addField("type", String.class)
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addRealmObjectField("rules", schema.get("Rules"))
                    .addField("created_at", String.class)
                    .addField("updated_at", String.class)
            ;

            // Prize's image links to Media, which this method never creates, so Media must already
            // be present in a version-2 file.
            schema.create("Prize")
                    .addField("type", String.class)
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("title", String.class)
                    .addField("description", String.class)
                    .addField("cost", Integer.class)
                    .addField("active", Boolean.class)
                    .addRealmObjectField("prizelimit", schema.get("PrizeLimit"))
                    .addRealmObjectField("image", schema.get("Media"))
                    .addField("created_at", String.class)
                    .addField("updated_at", String.class)
            ;

            schema.create("Action")
                    .addField("type", String.class)
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("action_type", Integer.class)
                    .addField("pretty_name", String.class)
                    .addField("key", String.class)
                    .addField("value", Integer.class)
                    .addField("created_at", String.class)
                    .addField("updated_at", String.class)
            ;

            schema.create("Redemption")
                    .addField("type", String.class)
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("prize_id", Integer.class)
                    .addRealmObjectField("prize", schema.get("Prize"))
                    .addField("created_at", String.class)
                    .addField("updated_at", String.class)
            ;

            // Guest gets lists of Action and Redemption, so both classes have to be created above
            // before this call.
            schema.get("Guest")
                    .addField("first_name", String.class)
                    .addField("middle_name", String.class)
                    .addField("last_name", String.class)
                    .addField("age", Integer.class)
                    .addField("email", String.class)
                    .addField("password", String.class)
                    .addField("balance", Integer.class)
                    .addRealmListField("actions", schema.get("Action"))
                    .addRealmListField("redemptions", schema.get("Redemption"))
            ;

            // Token is keyed by its content string rather than by an integer id.
            schema.create("Token")
                    .addField("type", String.class)
                    .addField("content", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("expires", String.class)
            ;

            // The block is entered only at exactly 2, so incrementing yields 3 and the next block
            // runs.
            version++;
        }

        if (version == 3) {
            schema.get("Beacon")
                    .addField("message", String.class)
            ;

            // latitude, longitude and radius are REQUIRED, so they are non-null boxed columns;
            // posts links to Post, which must already exist at this version.
            schema.create("Geofence")
                    .addField("type", String.class)
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("latitude", Double.class, FieldAttribute.REQUIRED)
                    .addField("longitude", Double.class, FieldAttribute.REQUIRED)
                    .addField("radius", Integer.class, FieldAttribute.REQUIRED)
                    .addField("message", String.class)
                    .addRealmListField("posts", schema.get("Post"))
                    .addField("created_at", String.class)
                    .addField("updated_at", String.class)
            ;
            version++;
        }

        if (version == 4) {

            // Each field is made nullable only while it is still required, so a file whose columns
            // are already nullable passes this part unchanged.
            RealmObjectSchema guest = schema.get("Guest");
            if(!guest.isNullable("age")){
                guest.setNullable("age", true);
            }
            if(!guest.isNullable("balance")){
                guest.setNullable("balance", true);
            }

            RealmObjectSchema redemption = schema.get("Redemption");
            if(!redemption.isNullable("prize_id")){
                redemption.setNullable("prize_id", true);
            }

            schema.create("User")
                    .addField("type", String.class)
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("email", String.class)
                    .addField("password", String.class)
            ;

            // remove Media objects whose id was already seen
            Set<Integer> addedMediaIds = new HashSet<>();

            // HashSet.add returns false for an id already in the set, so the first Media row met
            // for each id in result order is kept and later ones are deleted. Example: rows with
            // ids 5, 7, 5 keep the first 5 and the 7. This must precede the primary-key loop
            // below, since a primary key cannot be added to a column holding duplicates.
            for (DynamicRealmObject m : realm.where("Media").findAll()) {
                if (!addedMediaIds.add(m.getInt("id"))) {
                    m.deleteFromRealm();
                }
            }
            // null check skips classes missing from the schema
            List<RealmObjectSchema> tableSchemas = Arrays.asList(
                    schema.get("Action"),
                    schema.get("Beacon"),
                    schema.get("BeaconCategory"),
                    schema.get("Geofence"),
                    schema.get("Guest"),
                    schema.get("Media"),
                    schema.get("Organization"),
                    schema.get("Post"),
                    schema.get("PostField"),
                    schema.get("PostPeriod"),
                    schema.get("Prize"),
                    schema.get("PrizeLimit"),
                    schema.get("Redemption"),
                    schema.get("Shop")
            );

            // Classes that already have a primary key, or that lack an id field, are left as they
            // are; id becomes the key for the rest.
            for(RealmObjectSchema tableSchema : tableSchemas){
                if(tableSchema != null && !tableSchema.hasPrimaryKey()) {
                    if (tableSchema.hasField("id")) {
                        tableSchema.addPrimaryKey("id");
                    }
                }
            }


            version ++;
        }

        if (version == 5) {
            List<RealmObjectSchema> tableSchemas = Arrays.asList(
                    schema.get("Beacon"),
                    schema.get("Prize"),
                    schema.get("Action"),
                    schema.get("Organization"),
                    schema.get("Redemption"),
                    schema.get("Shop"),
                    schema.get("BeaconCategory"),
                    schema.get("Rules"),
                    schema.get("PostPeriod"),
                    schema.get("PrizeLimit"),
                    schema.get("Geofence"),
                    schema.get("Token"),
                    schema.get("Media"),
                    schema.get("BeaconView"),
                    schema.get("Audience"),
                    schema.get("User"),
                    schema.get("PostView"),
                    schema.get("Content"),
                    schema.get("Post")
            );
            // Unlike the loop in the previous block, this one has no null test, so each listed
            // class must exist in a version-5 file.
            for(RealmObjectSchema tableSchema : tableSchemas){

                // Classes without created_at are skipped; those with it must also have updated_at,
                // since both are read and removed together.
                if(!tableSchema.hasField("created_at")) {
                    continue;
                }

                // String timestamps become Date columns in four stages: temporary Date fields are
                // added, each row's parsed values are copied into them, the string fields are
                // dropped, and the temporaries are renamed back. Callers then see the same field
                // names with a new type.
                tableSchema
                        .addField("created_at_tmp", Date.class)
                        .addField("updated_at_tmp", Date.class)
                        .transform(obj -> {
                            String created_at = obj.getString("created_at");
                            String updated_at = obj.getString("updated_at");
                            // A ParseException or NullPointerException from parsing is printed and
                            // swallowed, leaving that row's temporary field, and therefore the
                            // final column, null. If created_at fails, updated_at is not attempted
                            // for that row.
                            try {
                                obj.set("created_at_tmp", QuanolioTime.calendarFromPrettyTimestring(created_at).getTime());
                                obj.set("updated_at_tmp", QuanolioTime.calendarFromPrettyTimestring(updated_at).getTime());
                            } catch (ParseException|NullPointerException pe) {
                                pe.printStackTrace();
                            }
                        })
                        .removeField("created_at").removeField("updated_at")
                        .renameField("created_at_tmp","created_at")
                        .renameField("updated_at_tmp","updated_at");
            }

            version++;
        }


        if (version == 6) {
            schema.get("Post")
                    .addField("added_at", Date.class)
            ;
            version++;
        }

        if (version == 7) {

            // PostField links back to Post while Post gets a list of PostField just below, so the
            // class must be created before that list field is added.
            schema.create("PostField")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("postId", Integer.class)
                    .addField("postFieldTypeId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("order", Integer.class)
                    .addField("content", String.class)
                    .addRealmObjectField("post", schema.get("Post"))
                    .addField("created_at", Date.class)
                    .addField("updated_at", Date.class)

            ;

            schema.get("Post").addRealmListField("postFields", schema.get("PostField"));

            version++;
        }

        if (version == 8) {


            schema.create("PostLike")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("post_id", Integer.class)
                    .addField("guest_id", Integer.class)
                    .addRealmObjectField("post", schema.get("Post"))
                    .addField("created_at", Date.class)
                    .addField("updated_at", Date.class)

            ;

            // Post gets a single PostLike link, not a list; PostLike also links back to its Post.
            schema.get("Post").addRealmObjectField("postLike", schema.get("PostLike"));



            version++;
        }

        if (version == 9) {

            // Swapping postFields for postfields removes the old list column, so existing
            // Post-to-PostField links are not carried over and the new list starts empty on every
            // Post.
            schema.get("Post")
                    .removeField("postFields")
                    .addRealmListField("postfields", schema.get("PostField"));



            version++;
        }

        if (version == 10) {

            schema.get("Organization").addField("max_checkins_per_week", Integer.class);

            version++;
        }
        if (version == 11) {
            // The flip runs only while the column is still required, so re-running it on a
            // nullable column is avoided.
            if(!schema.get("Organization").isNullable("max_checkins_per_week")){
                schema.get("Organization").setNullable("max_checkins_per_week", true);
            }
            version++;
        }

        if (version == 12) {
            RealmObjectSchema organization = schema.get("Organization");
            // hasField guards turn both additions into no-ops on files that already have these
            // columns.
            if(!organization.hasField("prize_warning")) {
                organization.addField("prize_warning", String.class);
            }
            RealmObjectSchema prize = schema.get("Prize");
            if(!prize.hasField("warning")) {
                prize.addField("warning", String.class);
            }
            version++;
        }

        if (version == 13) {

            schema.get("Post").addField("saved", Boolean.class);

            version++;
        }

        if (version == 14) {

            // Only Prize's link is removed; the PrizeLimit class itself stays in the schema until
            // the renames at version 51.
            schema.get("Prize").removeField("prizelimit")
                    .addField("error_message", String.class)
                    .addField("info_message", String.class)
                    .addField("limits", String.class)
                    .addField("user_can_redeem", Boolean.class)
            ;
            version++;
        }

        if (version == 15) {

            schema.get("Redemption")
                    .addField("cost", Integer.class)
                    .addField("title", String.class)
            ;
            version++;
        }

        if (version == 16) {

            schema.get("Redemption")
                    .removeField("prize")
            ;
            version++;

        }
        if (version == 17) {


            schema.get("PostPeriod")
                    .addField("start_tmp", Date.class)
                    .addField("stop_tmp",  Date.class)
                    .transform((obj) -> {
                        String start = obj.getString("start");
                        String stop = obj.getString("stop");
                        try {
                            obj.set("start_tmp", QuanolioTime.calendarFromPrettyTimestring(start).getTime());
                            obj.set("stop_tmp", QuanolioTime.calendarFromPrettyTimestring(stop).getTime());
                        } catch (ParseException|NullPointerException pe) {
                            pe.printStackTrace();
                        }




                    })
                    .removeField("start")
                    .removeField("stop")
                    .renameField("start_tmp", "start")
                    .renameField("stop_tmp", "stop")
            ;

            version++;

        }

        if (version == 18) {

            schema.get("Organization")
                    .addField("exclusive_max", Integer.class)
            ;

            // Redemption lost its prize link at version 16; the field added here is new, so
            // existing rows start with no linked Prize.
            schema.get("Redemption").addRealmObjectField("prize", schema.get("Prize"));

            version++;

        }

        if (version == 19) {

            // exclusive_left is a required Integer, so existing Prize rows receive the integer
            // default of 0.
            schema.get("Prize")
                    .addField("exclusive_left", Integer.class, FieldAttribute.REQUIRED)
                    .addField("exclusive_next_redemption", String.class)
            ;

            RealmObjectSchema geofence = schema.get("Geofence");
            RealmObjectSchema user = schema.get("User");


            // id is switched to required only where it is still nullable, so afterwards Geofence
            // and User ids cannot hold null.
            for(RealmObjectSchema tableSchema : Arrays.asList(geofence, user)) {
                if (!tableSchema.isRequired("id")) {
                    tableSchema.setRequired("id", true);
                }
            }

            version++;
        }

        if (version == 20) {

            schema.get("Shop").addField("logo", String.class);

            version++;

        }

        if (version == 21) {

            // VisitPeriod is created before Shop's list field because the list needs its target
            // schema to exist.
            schema.create("VisitPeriod")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("start", Date.class)
                    .addField("stop", Date.class)
            ;
            schema.get("Shop").addRealmListField("visitperiods", schema.get("VisitPeriod"));

            schema.get("Action")
                    .addField("subject_name", String.class)
                    .addField("visitperiod_id", Integer.class)
            ;

            version++;

        }

        if (version == 22) {
            // width and height are required Integer columns, so every existing Media row gets 0
            // for both.
            schema.get("Media")
                    .addField("width", Integer.class, FieldAttribute.REQUIRED)
                    .addField("height", Integer.class, FieldAttribute.REQUIRED)
            ;

            version++;
        }

        if (version == 23) {

            schema.create("ShopCategory")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("name", String.class)
                    .addField("created_at", Date.class)
                    .addField("updated_at", Date.class)
            ;

            schema.get("Organization").addRealmListField("shopCategories", schema.get("ShopCategory"));
            schema.get("Shop").addRealmListField("shopcategories", schema.get("ShopCategory"));

            version++;

        }

        if (version == 24) {

            schema.create("Region")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("name", String.class)
                    .addField("uuid", String.class)
                    .addField("major", Integer.class)
                    .addField("minor", Integer.class)
                    .addField("value", Integer.class)
                    .addField("start", Date.class)
                    .addField("stop", Date.class)
            ;

            schema.get("Organization").addRealmListField("regions", schema.get("Region"));

            schema.get("Action").addField("region_id", Integer.class);

            version++;
        }

        if (version == 25) {

            schema.get("Post")
                    .addField("collectible", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("questions", String.class)
            ;

            // collectible is added as required, and this transform then writes false explicitly on
            // every existing Post row.
            schema.get("Post").transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setBoolean("collectible", false);
                }
            });

            // Urls is keyed by its original string.
            schema.create("Urls")
                    .addField("original", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("large", String.class)
                    .addField("mobile", String.class)
                    .addField("thumbnail", String.class)
            ;
            // Media's url column is dropped rather than converted, so existing rows start with no
            // Urls link.
            schema.get("Media")
                    .removeField("url")
                    .addRealmObjectField("urls", schema.get("Urls"))
            ;

            // image, logo and directions change type to Media links by being removed and re-added
            // under the same names. Old values are discarded, and removal has to come first
            // because a class cannot hold two fields with one name.
            schema.get("Shop")
                    .removeField("image")
                    .removeField("logo")
                    .removeField("directions")
                    .addField("cncEnabled", Boolean.class, FieldAttribute.REQUIRED)
                    .addRealmObjectField("image", schema.get("Media"))
                    .addRealmObjectField("logo", schema.get("Media"))
                    .addRealmObjectField("directions", schema.get("Media"))
            ;

            // As with Post above, the required cncEnabled flag is written as false on every
            // existing Shop row.
            schema.get("Shop")
                    .transform((obj) -> {
                        obj.setBoolean("cncEnabled", false);
                    });

            version++;
        }

        if (version == 26) {

            schema.get("Post")
                    .addField("parameters", String.class)
                    .removeField("questions")
            ;

            version++;
        }

        if (version == 27) {

            schema.get("Organization").addField("age_requirement", Integer.class);

            // Existing Organization rows get 15 here; objects created later are not touched by
            // this transform.
            schema.get("Organization").transform((obj) -> obj.setInt("age_requirement", 15));

            version++;
        }

        if (version == 28) {

            schema.get("Organization").addField("supportEmail", String.class);

            // Every existing Organization row receives the same fixed support address.
            schema.get("Organization").transform((obj) -> obj.setString("supportEmail", "support@shop-support.example"));

            version++;
        }


        if (version == 29) {

            schema.get("Organization").addField("mapUrl", String.class);

            version++;
        }

        if (version == 30) {

            schema.get("Organization").addField("address", String.class);

            version++;
        }

        if (version == 31) {

            schema.get("Action")
                    .addField("subject_id", Integer.class)
                    .addField("subject_type", String.class)
            ;

            version++;
        }

        if (version == 32) {

            schema.get("Action")
                    .removeField("visitperiod_id")
            ;

            version++;
        }

        if (version == 33) {

            schema.create("Event")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addRealmObjectField("image", schema.get("Media"))
                    .addField("name", String.class)
                    .addField("dateStart", String.class)
                    .addField("dateEnd", String.class)
                    .addField("time", String.class)
                    .addField("place", String.class)
                    .addField("description", String.class)
                    .addField("hasReminder", Boolean.class)
            ;

            version++;

        }

        if (version == 34) {

            schema.create("PrizeCategory")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("name", String.class)
                    .addField("created_at", Date.class)
                    .addField("updated_at", Date.class)
            ;

            schema.get("Prize")
                    .addRealmListField("prizecategories", schema.get("PrizeCategory"))
            ;

            version++;

        }

        if (version == 35) {

            // Only PrizeCategory's timestamp fields change to camel case; the same fields
            // elsewhere keep their snake-case names.
            schema.get("PrizeCategory")
                    .renameField("created_at","createdAt")
                    .renameField("updated_at","updatedAt")
            ;

            version++;

        }

        if (version == 36) {

            schema.get("Region")
                    .addField("notificationMessage", String.class)
            ;

            version++;

        }

        if (version == 37) {

            // age is dropped and dateOfBirth added empty, so no value moves from one to the other.
            schema.get("Guest")
                    .removeField("age")
                    .addField("dateOfBirth", String.class)
            ;

            version++;

        }

        if (version == 38) {

            schema.get("Prize")
                    .addField("redeemType", String.class)
            ;

            version++;

        }

        if (version == 39) {

            // A primitive boolean column is non-nullable, so existing Shop rows read false.
            schema.get("Shop")
                    .addField("active", boolean.class)
            ;

            version++;

        }


        if (version == 40) {

            schema.get("Organization")
                    .addField("parkingUrl", String.class)
            ;

            version++;

        }

        if (version == 41) {

            // Unlike the other primitive boolean fields added in this method, this one is set to
            // true on every existing Guest row.
            schema.get("Guest")
                    .addField("allowThirdPartyData", boolean.class)
                    .transform((obj) ->  obj.set("allowThirdPartyData", Boolean.TRUE))
            ;


            version++;

        }

        if (version == 42) {

            schema.get("Guest")
                    .addField("shouldConsent", boolean.class)
            ;

            version++;

        }

        if (version == 43) {

            schema.get("Organization")
                    .addField("consentUrl", String.class)
            ;

            version++;

        }

        if (version == 44) {

            schema.get("Guest")
                    .removeField("first_name")
                    .removeField("middle_name")
                    .removeField("last_name")
                    .removeField("dateOfBirth")
            ;

            version++;

        }

        if (version == 45) {

            // The transform writes null into the new column on each Shop row.
            schema.get("Shop")
                    .addField("locationId", String.class)
                    .transform((obj) -> obj.set("locationId", null))
            ;

            version++;

        }

        if (version == 46) {

            schema.get("Action")
                    .addField("subjectText", String.class)
            ;

            version++;

        }

        if (version == 47) {

            schema.get("Redemption")
                    .addField("code", String.class)

            ;
            version++;

        }

        if (version == 48) {

            schema.get("Region")
                    .addField("hasQR", boolean.class)

            ;
            version++;

        }

        if (version == 49) {

            schema.get("Region")
                    .addField("description", String.class)

            ;
            version++;

        }

        if (version == 50) {

            schema.get("Guest")
                    .addField("firstName", String.class)

            ;
            version++;

        }


        if (version == 51) {

                // Only class names change here, and links in other classes follow the renamed
                // classes. Redemption's own prize fields are renamed to match.
                schema.rename("Prize", "Reward");
                schema.rename("PrizeCategory", "RewardCategory");
                schema.rename("PrizeLimit", "RewardLimit");

                schema.get("Redemption")
                        .renameField("prize", "reward")
                        .renameField("prize_id", "reward_id")
                ;
            version++;
        }

        if (version == 52) {

                // The weekly limit moves from Organization to Region by schema only: Organization
                // values are dropped and Region rows start null.
                schema.get("Organization").removeField("max_checkins_per_week");
                schema.get("Region").addField("weeklyLimit", Integer.class);

            version++;
        }

        if (version == 53) {

            schema.create("Tier")
                    .addField("name", String.class)
                    .addField("icon", String.class)
                    .addField("progress", Integer.class)
                    .addField("goal", Integer.class)
            ;

            schema.get("Guest").addRealmObjectField("tier", schema.get("Tier"));
            version++;
        }

        if (version == 54) {

                // Redemption's reward link is removed before the Reward class, so no remaining
                // field points at a class being removed. All three renamed classes go at this
                // step.
                schema.get("Redemption").removeField("reward");

                schema.remove("Reward");
                schema.remove("RewardCategory");
                schema.remove("RewardLimit");
            version++;
        }

        if (version ==55) {
            // Voucher starts with an Integer primary key; versions 58 and 61 later tighten it and
            // then change its type.
            schema.create("Voucher")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("description", String.class)
                    .addField("type", String.class)
            ;
            schema.get("Guest").addRealmListField("vouchers", schema.get("Voucher"));
            version++;

        }

        if (version ==56) {
            schema.get("Voucher")
                    .addRealmObjectField("image", schema.get("Media"))
                    .addField("icon", String.class)
            ;

            version++;
        }

        if (version ==57) {
            schema.get("Voucher")
                    .addField("expires", String.class)
                    .addField("location", String.class)
            ;

            version++;
        }

        if (version ==58) {
            // The guard skips setRequired when the id column is already required.
            if(!schema.get("Voucher").isRequired("id")) {
                schema.get("Voucher").setRequired("id", true);
            }
            version++;

        }

        if (version ==59) {
            schema.get("Event")
                    .removeField("hasReminder")
                    .addField("hasSignUp", Boolean.class)
                    .addField("isAlreadySignedUp", Boolean.class)
                    .addField("cost", Integer.class)
                    .addField("formattedTime", String.class)
            ;

            version++;
        }

        if (version ==60) {
            schema.get("Guest").addField("shadowProfile", boolean.class);
            version++;

        }

        if (version == 61) {

            // Voucher ids switch from Integer to String with the temporary-field pattern: each
            // row's int is written as its decimal text, so 42 becomes "42". Removing the old id
            // also drops its primary key, which is why the key is added again last, on the renamed
            // field.
            schema.get("Voucher")
                    .addField("id_tmp", String.class)
                    .transform((obj) -> obj.setString("id_tmp", String.valueOf(obj.getInt("id"))))
                    .removeField("id")
                    .renameField("id_tmp", "id")
                    .addPrimaryKey("id")
            ;
            version++;

        }

        if (version == 62) {

            schema.get("Guest")
                    .addField("externalId", String.class)
            ;

            version++;
        }

        if (version == 63) {

            // contains checks let these removals proceed on files where the class is already
            // absent.
            if(schema.contains("Event")){
                schema.remove("Event");
            }
            version++;

        }

        if (version == 64) {

            schema.get("Organization")
                    .addField("consentDialogText", String.class)
            ;

            version++;

        }

        if (version == 65) {

            // Field removals here are unguarded, so each removed field must exist at version 65.
            // Class removals are guarded with contains.
            schema.get("Organization")
                    .removeField("audiences")
            ;
            schema.get("Post")
                    .removeField("audiences")
            ;

            if(schema.contains("Audience")){
                schema.remove("Audience");
            }

            if(schema.contains("BeaconCategory")){
                schema.remove("BeaconCategory");
            }

            if(schema.contains("Geofence")){
                schema.remove("Geofence");
            }

            schema.get("Post")
                    .removeField("postLike")
            ;

            schema.get("Shop")
                    .removeField("visitperiods")
            ;

            if(schema.contains("VisitPeriod")){
                schema.remove("VisitPeriod");
            }

            schema.get("Guest")
                    .removeField("posts")
            ;

            if(schema.contains("PostView")){
                schema.remove("PostView");
            }

            schema.get("Organization")
                    .removeField("description")
                    .removeField("color")
                    .removeField("updateinterval")
                    .removeField("singleApp")
                    .removeField("unacast")
                    .removeField("btnText")
                    .removeField("image")
                    .removeField("logo")
                    .removeField("beacons")
                    .removeField("exclusive_max")
                    .removeField("age_requirement")
            ;

            if(schema.contains("BeaconView")){
                schema.remove("BeaconView");
            }
            version++;

        }

        if (version == 66) {

            schema.get("Organization")
                    .addField("requirePhoneVerification", Boolean.class)
            ;

            version++;

        }

        if (version == 67) {

            schema.get("Organization")
                    .addField("hasQrCodes", Boolean.class)
                    .removeField("regions")
                    .removeField("prize_warning")
            ;

            // Organization's regions list is removed just above, before the Region class itself
            // goes.
            schema.remove("Region");

            version++;
        }

        if (version == 68) {

            // Post loses its postfields and postperiods lists, and Shop its beacons list, before
            // Beacon, PostField, PostPeriod, PostLike and Post are removed below.
            schema.get("Post").removeField("postfields").removeField("postperiods");

            schema.get("Shop").removeField("beacons");

            if(schema.contains("Beacon")){
                schema.remove("Beacon");
            }
            if(schema.contains("PostField")){
                schema.remove("PostField");
            }
            if(schema.contains("PostPeriod")){
                schema.remove("PostPeriod");
            }
            if(schema.contains("PostLike")){
                schema.remove("PostLike");
            }
            if(schema.contains("Post")){
                schema.remove("Post");
            }
            version++;
        }



        if (version == 69) {

            // The old hours column is dropped without being copied, so hoursPlain and hoursJson
            // start null on existing Shop rows.
            schema.get("Shop")
                    .addField("hoursPlain", String.class)
                    .addField("hoursJson", String.class)
                    .removeField("hours")
            ;

            version++;

        }

        if (version == 70) {

            // The manager is resolved from Koin, so the dependency graph must be started before
            // Realm runs this migration.
            IShopSubscriptionsManager subscriptionManager = KoinJavaComponent.get(IShopSubscriptionsManager.class);
            Set<Integer> subscribedShops = new HashSet<>();
            // transform visits every Shop row before the chained removeField runs, so isSubscribed
            // is read while it still exists. Each row holding true adds its id, and a row whose
            // read throws is printed and skipped. Example: rows (3, true), (8, false), (11, true)
            // yield {3, 11}.
            schema.get("Shop")
                    .transform((obj) -> {
                        try {
                            if(obj.getBoolean("isSubscribed")) {
                                subscribedShops.add(obj.getInt("id"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }).removeField("isSubscribed");

            // The collected ids move out of Realm into the subscriptions manager. This call runs
            // once, after the whole Shop pass, even when the set is empty.
            subscriptionManager.setSubscribedShops(subscribedShops);

            version++;

        }

        if (version == 71) {

            schema.get("Organization")
                    .addField("redemptionTimer", Integer.class)

            ;

            if(schema.contains("Token")){
                schema.remove("Token");
            }
            if(schema.contains("Rules")){
                schema.remove("Rules");
            }
            if(schema.contains("Content")){
                schema.remove("Content");
            }


            version++;

        }

        if (version == 72) {

            if (schema.contains("User")) {
                schema.remove("User");
            }

            // As in the subscriptions step, the repository comes from Koin and receives data read
            // from rows before their class is dropped.
            IGuestRepository gr = KoinJavaComponent.get(IGuestRepository.class);
            // For each Guest row, a guest is built from its id alone and passed to setLocalGuest;
            // no other Guest field is read. A row that throws is printed and skipped.
            schema.get("Guest")
                    .transform((obj) -> {
                        try {
                            gr.setLocalGuest(GuestExtKt.makeGuestForMigration(obj.getInt("id")));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });

            // Guest and the classes around it are removed only after the transform above has read
            // every Guest row.
            if (schema.contains("Guest")) {
                schema.remove("Guest");
            }
            if (schema.contains("Action")) {
                schema.remove("Action");
            }
            if (schema.contains("Redemption")) {
                schema.remove("Redemption");
            }
            if (schema.contains("Tier")) {
                schema.remove("Tier");
            }
            if (schema.contains("Voucher")) {
                schema.remove("Voucher");
            }

            version++;

        }

        if (version == 73) {

            schema.get("Organization")
                    .addField("consumerDeleteText", String.class)

            ;

            version++;

        }

        if (version == 74) {

            schema.get("Organization")
                    .removeField("consumerDeleteText")

            ;

            version++;

        }

        if (version == 75) {

            schema.get("Organization")
                    .addField("tosUrl", String.class)

            ;

            version++;

        }

        if (version == 76) {

            // Organization's links to Shop and ShopCategory are removed first, and only then are
            // those classes dropped together with Media and Urls.
            schema.get("Organization")
                    .removeField("shops")
                    .removeField("shopCategories")
            ;



            schema.remove("Shop");
            schema.remove("ShopCategory");
            schema.remove("Media");
            schema.remove("Urls");


            version++;

        }

        if (version == 77) {

            // Organization is the last class removed, and no step follows this one.
            schema.remove("Organization");

        }
    }

}
