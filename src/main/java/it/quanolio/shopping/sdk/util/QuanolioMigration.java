package it.quanolio.shopping.sdk.util;

import gc.a_2;

import io.realm.a0_2;
import io.realm.e0_2;
import io.realm.f_2;
import io.realm.g0_2;
import io.realm.g_2;
import io.realm.h_2;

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
 * Upgrades a stored realm one schema version at a time. Each block handles exactly one version and
 * passes the next version on, so a single call runs every step from oldVersion through the end of
 * the chain, in order.
 */
public class QuanolioMigration implements a0_2 {

    @Override
    public void migrate(f_2 realm, long oldVersion, long newVersion){
        // DynamicRealm exposes an editable schema
        g0_2 schema = realm.D();
        // A local copy is used so each block can test the value the block above left behind.
        long version = oldVersion;
        // This is the only test written with "<". Versions 0 and 1 both take this step, and every
        // later step matches one exact value.
        if (version < 2) {
            schema.f("Shop")
                    .a("email", String.class)
                    .a("facebook", String.class)
            ;
            // This sets 2 directly rather than incrementing, so a realm starting at version 0 and
            // one starting at 1 both continue at 2.
            version = 2;
        }
        if (version == 2) {
            // Declared before "PrizeLimit", whose chain looks up "Rules" by name. In the same way,
            // "PrizeLimit" precedes "Prize", "Prize" precedes "Redemption", and "Action" and
            // "Redemption" precede the "Guest" step. Reordering these would break the lookups.
            schema.e("Rules")
                    .a("key", String.class)
                    .a("max", Integer.class)
            ;

            schema.e("PrizeLimit")
                    .a("type", String.class)
                    .a("id", Integer.class, h_2.PRIMARY_KEY)
                    .a("name", String.class)
                    .d("rules", schema.f("Rules"))
                    .a("created_at", String.class)
                    .a("updated_at", String.class)
            ;

            schema.e("Prize")
                    .a("type", String.class)
                    .a("id", Integer.class, h_2.PRIMARY_KEY)
                    .a("title", String.class)
                    .a("description", String.class)
                    .a("cost", Integer.class)
                    .a("active", Boolean.class)
                    .d("prizelimit", schema.f("PrizeLimit"))
                    .d("image", schema.f("Media"))
                    .a("created_at", String.class)
                    .a("updated_at", String.class)
            ;

            schema.e("Action")
                    .a("type", String.class)
                    .a("id", Integer.class, h_2.PRIMARY_KEY)
                    .a("action_type", Integer.class)
                    .a("pretty_name", String.class)
                    .a("key", String.class)
                    .a("value", Integer.class)
                    .a("created_at", String.class)
                    .a("updated_at", String.class)
            ;

            schema.e("Redemption")
                    .a("type", String.class)
                    .a("id", Integer.class, h_2.PRIMARY_KEY)
                    .a("prize_id", Integer.class)
                    .d("prize", schema.f("Prize"))
                    .a("created_at", String.class)
                    .a("updated_at", String.class)
            ;

            schema.f("Guest")
                    .a("first_name", String.class)
                    .a("middle_name", String.class)
                    .a("last_name", String.class)
                    .a("age", Integer.class)
                    .a("email", String.class)
                    .a("password", String.class)
                    .a("balance", Integer.class)
                    .c("actions", schema.f("Action"))
                    .c("redemptions", schema.f("Redemption"))
            ;

            schema.e("Token")
                    .a("type", String.class)
                    .a("content", String.class, h_2.PRIMARY_KEY)
                    .a("expires", String.class)
            ;

            version++;
        }

        if (version == 3) {
            schema.f("Beacon")
                    .a("message", String.class)
            ;

            schema.e("Geofence")
                    .a("type", String.class)
                    .a("id", Integer.class, h_2.PRIMARY_KEY)
                    .a("name", String.class)
                    .a("latitude", Double.class, h_2.REQUIRED)
                    .a("longitude", Double.class, h_2.REQUIRED)
                    .a("radius", Integer.class, h_2.REQUIRED)
                    .a("message", String.class)
                    .c("posts", schema.f("Post"))
                    .a("created_at", String.class)
                    .a("updated_at", String.class)
            ;
            version++;
        }

        if (version == 4) {

            e0_2 guest = schema.f("Guest");
            if(!guest.m("age")){
                guest.q("age", true);
            }
            if(!guest.m("balance")){
                guest.q("balance", true);
            }

            e0_2 redemption = schema.f("Redemption");
            if(!redemption.m("prize_id")){
                redemption.q("prize_id", true);
            }

            schema.e("User")
                    .a("type", String.class)
                    .a("id", Integer.class, h_2.PRIMARY_KEY)
                    .a("email", String.class)
                    .a("password", String.class)
            ;

            // remove Media objects whose id was already seen
            Set<Integer> addedMediaIds = new HashSet<>();

            // Duplicates are removed here, before the loop below reaches "Media", so by then each
            // remaining Media id occurs once.
            for (g_2 m : realm.b0("Media").e()) {
                if (!addedMediaIds.add(m.g("id"))) {
                    m.deleteFromRealm();
                }
            }
            // null check skips classes missing from the schema
            List<e0_2> tableSchemas = Arrays.asList(
                    schema.f("Action"),
                    schema.f("Beacon"),
                    schema.f("BeaconCategory"),
                    schema.f("Geofence"),
                    schema.f("Guest"),
                    schema.f("Media"),
                    schema.f("Organization"),
                    schema.f("Post"),
                    schema.f("PostField"),
                    schema.f("PostPeriod"),
                    schema.f("Prize"),
                    schema.f("PrizeLimit"),
                    schema.f("Redemption"),
                    schema.f("Shop")
            );

            // The list may hold classes that a realm at this version has not reached yet.
            // "PostField" is only set up at version 7, and the null check lets the loop pass over
            // such entries.
            for(e0_2 tableSchema : tableSchemas){
                if(tableSchema != null && !tableSchema.l()) {
                    if (tableSchema.k("id")) {
                        tableSchema.b("id");
                    }
                }
            }


            version ++;
        }

        if (version == 5) {
            List<e0_2> tableSchemas = Arrays.asList(
                    schema.f("Beacon"),
                    schema.f("Prize"),
                    schema.f("Action"),
                    schema.f("Organization"),
                    schema.f("Redemption"),
                    schema.f("Shop"),
                    schema.f("BeaconCategory"),
                    schema.f("Rules"),
                    schema.f("PostPeriod"),
                    schema.f("PrizeLimit"),
                    schema.f("Geofence"),
                    schema.f("Token"),
                    schema.f("Media"),
                    schema.f("BeaconView"),
                    schema.f("Audience"),
                    schema.f("User"),
                    schema.f("PostView"),
                    schema.f("Content"),
                    schema.f("Post")
            );
            // Unlike the version-4 loop, entries here are not null-checked, so every class named
            // in this list has to be present in the schema.
            for(e0_2 tableSchema : tableSchemas){

                // Classes without "created_at" are skipped. A class that has it is assumed to have
                // "updated_at" as well, because both are converted together.
                if(!tableSchema.k("created_at")) {
                    continue;
                }

                tableSchema
                        .a("created_at_tmp", Date.class)
                        .a("updated_at_tmp", Date.class)
                        .s(obj -> {
                            String created_at = obj.j("created_at");
                            String updated_at = obj.j("updated_at");
                            // A ParseException or NullPointerException is printed and the object
                            // is left as it is, so one bad string does not abort the migration.
                            // Both conversions share one try: if created_at fails, updated_at_tmp
                            // is never set for that object either.
                            try {
                                obj.l("created_at_tmp", QuanolioTime.calendarFromPrettyTimestring(created_at).getTime());
                                obj.l("updated_at_tmp", QuanolioTime.calendarFromPrettyTimestring(updated_at).getTime());
                            } catch (ParseException|NullPointerException pe) {
                                pe.printStackTrace();
                            }
                        })
                        .o("created_at").o("updated_at")
                        .p("created_at_tmp","created_at")
                        .p("updated_at_tmp","updated_at");
            }

            version++;
        }


        if (version == 6) {
            schema.f("Post")
                    .a("added_at", Date.class)
            ;
            version++;
        }

        if (version == 7) {

            // This class and the later ones declare created_at and updated_at as Date directly.
            // They need no string conversion like the one in the version-5 step.
            schema.e("PostField")
                    .a("id", Integer.class, h_2.PRIMARY_KEY)
                    .a("postId", Integer.class)
                    .a("postFieldTypeId", Integer.class, h_2.REQUIRED)
                    .a("order", Integer.class)
                    .a("content", String.class)
                    .d("post", schema.f("Post"))
                    .a("created_at", Date.class)
                    .a("updated_at", Date.class)

            ;

            schema.f("Post").c("postFields", schema.f("PostField"));

            version++;
        }

        if (version == 8) {


            schema.e("PostLike")
                    .a("id", Integer.class, h_2.PRIMARY_KEY)
                    .a("post_id", Integer.class)
                    .a("guest_id", Integer.class)
                    .d("post", schema.f("Post"))
                    .a("created_at", Date.class)
                    .a("updated_at", Date.class)

            ;

            schema.f("Post").d("postLike", schema.f("PostLike"));



            version++;
        }

        if (version == 9) {

            // "postFields" and "postfields" differ only in case. Steps after this one use the
            // lowercase name, as the version-68 step does.
            schema.f("Post")
                    .o("postFields")
                    .c("postfields", schema.f("PostField"));



            version++;
        }

        if (version == 10) {

            schema.f("Organization").a("max_checkins_per_week", Integer.class);

            version++;
        }
        if (version == 11) {
            // Version 11 works again on the field added at version 10. The guard keeps it from
            // acting when the field already matches.
            if(!schema.f("Organization").m("max_checkins_per_week")){
                schema.f("Organization").q("max_checkins_per_week", true);
            }
            version++;
        }

        if (version == 12) {
            e0_2 organization = schema.f("Organization");
            if(!organization.k("prize_warning")) {
                organization.a("prize_warning", String.class);
            }
            e0_2 prize = schema.f("Prize");
            if(!prize.k("warning")) {
                prize.a("warning", String.class);
            }
            version++;
        }

        if (version == 13) {

            schema.f("Post").a("saved", Boolean.class);

            version++;
        }

        if (version == 14) {

            schema.f("Prize").o("prizelimit")
                    .a("error_message", String.class)
                    .a("info_message", String.class)
                    .a("limits", String.class)
                    .a("user_can_redeem", Boolean.class)
            ;
            version++;
        }

        if (version == 15) {

            schema.f("Redemption")
                    .a("cost", Integer.class)
                    .a("title", String.class)
            ;
            version++;
        }

        if (version == 16) {

            schema.f("Redemption")
                    .o("prize")
            ;
            version++;

        }
        if (version == 17) {


            schema.f("PostPeriod")
                    .a("start_tmp", Date.class)
                    .a("stop_tmp",  Date.class)
                    .s((obj) -> {
                        String start = obj.j("start");
                        String stop = obj.j("stop");
                        // Same pattern as the version-5 step: a failed start conversion also skips
                        // stop for that object, and the error is only printed.
                        try {
                            obj.l("start_tmp", QuanolioTime.calendarFromPrettyTimestring(start).getTime());
                            obj.l("stop_tmp", QuanolioTime.calendarFromPrettyTimestring(stop).getTime());
                        } catch (ParseException|NullPointerException pe) {
                            pe.printStackTrace();
                        }




                    })
                    .o("start")
                    .o("stop")
                    .p("start_tmp", "start")
                    .p("stop_tmp", "stop")
            ;

            version++;

        }

        if (version == 18) {

            schema.f("Organization")
                    .a("exclusive_max", Integer.class)
            ;

            // "prize" on "Redemption" was dropped at version 16 and appears again here.
            schema.f("Redemption").d("prize", schema.f("Prize"));

            version++;

        }

        if (version == 19) {

            schema.f("Prize")
                    .a("exclusive_left", Integer.class, h_2.REQUIRED)
                    .a("exclusive_next_redemption", String.class)
            ;

            e0_2 geofence = schema.f("Geofence");
            e0_2 user = schema.f("User");


            for(e0_2 tableSchema : Arrays.asList(geofence, user)) {
                if (!tableSchema.n("id")) {
                    tableSchema.r("id", true);
                }
            }

            version++;
        }

        if (version == 20) {

            schema.f("Shop").a("logo", String.class);

            version++;

        }

        if (version == 21) {

            schema.e("VisitPeriod")
                    .a("id", Integer.class, h_2.PRIMARY_KEY, h_2.REQUIRED)
                    .a("start", Date.class)
                    .a("stop", Date.class)
            ;
            schema.f("Shop").c("visitperiods", schema.f("VisitPeriod"));

            schema.f("Action")
                    .a("subject_name", String.class)
                    .a("visitperiod_id", Integer.class)
            ;

            version++;

        }

        if (version == 22) {
            schema.f("Media")
                    .a("width", Integer.class, h_2.REQUIRED)
                    .a("height", Integer.class, h_2.REQUIRED)
            ;

            version++;
        }

        if (version == 23) {

            schema.e("ShopCategory")
                    .a("id", Integer.class, h_2.PRIMARY_KEY, h_2.REQUIRED)
                    .a("name", String.class)
                    .a("created_at", Date.class)
                    .a("updated_at", Date.class)
            ;

            schema.f("Organization").c("shopCategories", schema.f("ShopCategory"));
            schema.f("Shop").c("shopcategories", schema.f("ShopCategory"));

            version++;

        }

        if (version == 24) {

            schema.e("Region")
                    .a("id", Integer.class, h_2.PRIMARY_KEY, h_2.REQUIRED)
                    .a("name", String.class)
                    .a("uuid", String.class)
                    .a("major", Integer.class)
                    .a("minor", Integer.class)
                    .a("value", Integer.class)
                    .a("start", Date.class)
                    .a("stop", Date.class)
            ;

            schema.f("Organization").c("regions", schema.f("Region"));

            schema.f("Action").a("region_id", Integer.class);

            version++;
        }

        if (version == 25) {

            schema.f("Post")
                    .a("collectible", Boolean.class, h_2.REQUIRED)
                    .a("questions", String.class)
            ;

            // Every existing Post gets collectible = false. Only objects already stored are
            // visited.
            schema.f("Post").s(new e0_2.c() {
                @Override
                public void apply(g_2 obj) {
                    obj.n("collectible", false);
                }
            });

            schema.e("Urls")
                    .a("original", String.class, h_2.PRIMARY_KEY)
                    .a("large", String.class)
                    .a("mobile", String.class)
                    .a("thumbnail", String.class)
            ;
            schema.f("Media")
                    .o("url")
                    .d("urls", schema.f("Urls"))
            ;

            schema.f("Shop")
                    .o("image")
                    .o("logo")
                    .o("directions")
                    .a("cncEnabled", Boolean.class, h_2.REQUIRED)
                    .d("image", schema.f("Media"))
                    .d("logo", schema.f("Media"))
                    .d("directions", schema.f("Media"))
            ;

            schema.f("Shop")
                    .s((obj) -> {
                        // Existing shops start with cncEnabled = false.
                        obj.n("cncEnabled", false);
                    });

            version++;
        }

        if (version == 26) {

            schema.f("Post")
                    .a("parameters", String.class)
                    .o("questions")
            ;

            version++;
        }

        if (version == 27) {

            schema.f("Organization").a("age_requirement", Integer.class);

            // Every existing Organization gets an age_requirement of 15.
            schema.f("Organization").s((obj) -> obj.s("age_requirement", 15));

            version++;
        }

        if (version == 28) {

            schema.f("Organization").a("supportEmail", String.class);

            // Every existing Organization receives the same fixed support address string.
            schema.f("Organization").s((obj) -> obj.z("supportEmail", "support@shop-support.example"));

            version++;
        }


        if (version == 29) {

            schema.f("Organization").a("mapUrl", String.class);

            version++;
        }

        if (version == 30) {

            schema.f("Organization").a("address", String.class);

            version++;
        }

        if (version == 31) {

            schema.f("Action")
                    .a("subject_id", Integer.class)
                    .a("subject_type", String.class)
            ;

            version++;
        }

        if (version == 32) {

            schema.f("Action")
                    .o("visitperiod_id")
            ;

            version++;
        }

        if (version == 33) {

            schema.e("Event")
                    .a("id", Integer.class, h_2.PRIMARY_KEY, h_2.REQUIRED)
                    .d("image", schema.f("Media"))
                    .a("name", String.class)
                    .a("dateStart", String.class)
                    .a("dateEnd", String.class)
                    .a("time", String.class)
                    .a("place", String.class)
                    .a("description", String.class)
                    .a("hasReminder", Boolean.class)
            ;

            version++;

        }

        if (version == 34) {

            schema.e("PrizeCategory")
                    .a("id", Integer.class, h_2.PRIMARY_KEY, h_2.REQUIRED)
                    .a("name", String.class)
                    .a("created_at", Date.class)
                    .a("updated_at", Date.class)
            ;

            schema.f("Prize")
                    .c("prizecategories", schema.f("PrizeCategory"))
            ;

            version++;

        }

        if (version == 35) {

            schema.f("PrizeCategory")
                    .p("created_at","createdAt")
                    .p("updated_at","updatedAt")
            ;

            version++;

        }

        if (version == 36) {

            schema.f("Region")
                    .a("notificationMessage", String.class)
            ;

            version++;

        }

        if (version == 37) {

            schema.f("Guest")
                    .o("age")
                    .a("dateOfBirth", String.class)
            ;

            version++;

        }

        if (version == 38) {

            schema.f("Prize")
                    .a("redeemType", String.class)
            ;

            version++;

        }

        if (version == 39) {

            schema.f("Shop")
                    .a("active", boolean.class)
            ;

            version++;

        }


        if (version == 40) {

            schema.f("Organization")
                    .a("parkingUrl", String.class)
            ;

            version++;

        }

        if (version == 41) {

            // Existing guests start with allowThirdPartyData = true. The version-42 field
            // "shouldConsent" gets no value pass.
            schema.f("Guest")
                    .a("allowThirdPartyData", boolean.class)
                    .s((obj) ->  obj.l("allowThirdPartyData", Boolean.TRUE))
            ;


            version++;

        }

        if (version == 42) {

            schema.f("Guest")
                    .a("shouldConsent", boolean.class)
            ;

            version++;

        }

        if (version == 43) {

            schema.f("Organization")
                    .a("consentUrl", String.class)
            ;

            version++;

        }

        if (version == 44) {

            schema.f("Guest")
                    .o("first_name")
                    .o("middle_name")
                    .o("last_name")
                    .o("dateOfBirth")
            ;

            version++;

        }

        if (version == 45) {

            schema.f("Shop")
                    .a("locationId", String.class)
                    .s((obj) -> obj.l("locationId", null))
            ;

            version++;

        }

        if (version == 46) {

            schema.f("Action")
                    .a("subjectText", String.class)
            ;

            version++;

        }

        if (version == 47) {

            schema.f("Redemption")
                    .a("code", String.class)

            ;
            version++;

        }

        if (version == 48) {

            schema.f("Region")
                    .a("hasQR", boolean.class)

            ;
            version++;

        }

        if (version == 49) {

            schema.f("Region")
                    .a("description", String.class)

            ;
            version++;

        }

        if (version == 50) {

            schema.f("Guest")
                    .a("firstName", String.class)

            ;
            version++;

        }


        if (version == 51) {

                // From here on the chain refers to these classes only as "Reward",
                // "RewardCategory" and "RewardLimit". The version-54 step depends on these names.
                schema.r("Prize", "Reward");
                schema.r("PrizeCategory", "RewardCategory");
                schema.r("PrizeLimit", "RewardLimit");

                // Later steps use "reward" and "reward_id" on "Redemption", not the old names.
                schema.f("Redemption")
                        .p("prize", "reward")
                        .p("prize_id", "reward_id")
                ;
            version++;
        }

        if (version == 52) {

                schema.f("Organization").o("max_checkins_per_week");
                schema.f("Region").a("weeklyLimit", Integer.class);

            version++;
        }

        if (version == 53) {

            schema.e("Tier")
                    .a("name", String.class)
                    .a("icon", String.class)
                    .a("progress", Integer.class)
                    .a("goal", Integer.class)
            ;

            schema.f("Guest").d("tier", schema.f("Tier"));
            version++;
        }

        if (version == 54) {

                schema.f("Redemption").o("reward");

                // These names exist only because of the version-51 step above.
                schema.p("Reward");
                schema.p("RewardCategory");
                schema.p("RewardLimit");
            version++;
        }

        if (version ==55) {
            schema.e("Voucher")
                    .a("id", Integer.class, h_2.PRIMARY_KEY)
                    .a("name", String.class)
                    .a("description", String.class)
                    .a("type", String.class)
            ;
            schema.f("Guest").c("vouchers", schema.f("Voucher"));
            version++;

        }

        if (version ==56) {
            schema.f("Voucher")
                    .d("image", schema.f("Media"))
                    .a("icon", String.class)
            ;

            version++;
        }

        if (version ==57) {
            schema.f("Voucher")
                    .a("expires", String.class)
                    .a("location", String.class)
            ;

            version++;
        }

        if (version ==58) {
            if(!schema.f("Voucher").n("id")) {
                schema.f("Voucher").r("id", true);
            }
            version++;

        }

        if (version ==59) {
            schema.f("Event")
                    .o("hasReminder")
                    .a("hasSignUp", Boolean.class)
                    .a("isAlreadySignedUp", Boolean.class)
                    .a("cost", Integer.class)
                    .a("formattedTime", String.class)
            ;

            version++;
        }

        if (version ==60) {
            schema.f("Guest").a("shadowProfile", boolean.class);
            version++;

        }

        if (version == 61) {

            // The version-55 id was Integer, and here it comes back as a String PRIMARY_KEY. The
            // version-58 guard worked on the Integer form.
            schema.f("Voucher")
                    .o("id")
                    .a("id", String.class, h_2.PRIMARY_KEY)
            ;
            version++;

        }

        if (version == 62) {

            schema.f("Guest")
                    .a("externalId", String.class)
            ;

            version++;
        }

        if (version == 63) {

            // Some removals in this chain are guarded by this check and some are not. The
            // unguarded ones, such as "Region", "Shop", "ShopCategory", "Media", "Urls" and
            // "Organization", need the class to be present.
            if(schema.d("Event")){
                schema.p("Event");
            }
            version++;

        }

        if (version == 64) {

            schema.f("Organization")
                    .a("consentDialogText", String.class)
            ;

            version++;

        }

        if (version == 65) {

            schema.f("Organization")
                    .o("audiences")
            ;
            schema.f("Post")
                    .o("audiences")
            ;

            if(schema.d("Audience")){
                schema.p("Audience");
            }

            if(schema.d("BeaconCategory")){
                schema.p("BeaconCategory");
            }

            if(schema.d("Geofence")){
                schema.p("Geofence");
            }

            schema.f("Post")
                    .o("postLike")
            ;

            schema.f("Shop")
                    .o("visitperiods")
            ;

            if(schema.d("VisitPeriod")){
                schema.p("VisitPeriod");
            }

            schema.f("Guest")
                    .o("posts")
            ;

            if(schema.d("PostView")){
                schema.p("PostView");
            }

            schema.f("Organization")
                    .o("description")
                    .o("color")
                    .o("updateinterval")
                    .o("singleApp")
                    .o("unacast")
                    .o("btnText")
                    .o("image")
                    .o("logo")
                    .o("beacons")
                    .o("exclusive_max")
                    .o("age_requirement")
            ;

            if(schema.d("BeaconView")){
                schema.p("BeaconView");
            }
            version++;

        }

        if (version == 66) {

            schema.f("Organization")
                    .a("requirePhoneVerification", Boolean.class)
            ;

            version++;

        }

        if (version == 67) {

            schema.f("Organization")
                    .a("hasQrCodes", Boolean.class)
                    .o("regions")
                    .o("prize_warning")
            ;

            // Not guarded, so "Region" must exist at this point. It has existed since version 24.
            schema.p("Region");

            version++;
        }

        if (version == 68) {

            schema.f("Post").o("postfields").o("postperiods");

            schema.f("Shop").o("beacons");

            if(schema.d("Beacon")){
                schema.p("Beacon");
            }
            if(schema.d("PostField")){
                schema.p("PostField");
            }
            if(schema.d("PostPeriod")){
                schema.p("PostPeriod");
            }
            if(schema.d("PostLike")){
                schema.p("PostLike");
            }
            if(schema.d("Post")){
                schema.p("Post");
            }
            version++;
        }



        if (version == 69) {

            schema.f("Shop")
                    .a("hoursPlain", String.class)
                    .a("hoursJson", String.class)
                    .o("hours")
            ;

            version++;

        }

        if (version == 70) {

            // Subscribed shop ids are collected in the pass below and handed to the manager once,
            // after the pass. The set is handed over even when it is empty.
            IShopSubscriptionsManager subscriptionManager = a_2.a(IShopSubscriptionsManager.class);
            Set<Integer> subscribedShops = new HashSet<>();
            schema.f("Shop")
                    .s((obj) -> {
                        // If reading a Shop object throws, that shop is left out of the set, the
                        // error is printed and the pass carries on.
                        try {
                            if(obj.e("isSubscribed")) {
                                // The HashSet collapses repeated ids, so the manager receives each
                                // shop id at most once.
                                subscribedShops.add(obj.g("id"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }).o("isSubscribed");

            // This must come after the pass and before "isSubscribed" is used again. The lambda
            // only fills the set; nothing else reads it.
            subscriptionManager.setSubscribedShops(subscribedShops);

            version++;

        }

        if (version == 71) {

            schema.f("Organization")
                    .a("redemptionTimer", Integer.class)

            ;

            if(schema.d("Token")){
                schema.p("Token");
            }
            if(schema.d("Rules")){
                schema.p("Rules");
            }
            if(schema.d("Content")){
                schema.p("Content");
            }


            version++;

        }

        if (version == 72) {

            if (schema.d("User")) {
                schema.p("User");
            }

            IGuestRepository gr = a_2.a(IGuestRepository.class);
            // This pass reads each Guest's id, so it has to run above the "Guest" step further
            // down. It is not guarded by the existence check used there, so "Guest" must be
            // present.
            schema.f("Guest")
                    .s((obj) -> {
                        try {
                            // setLocalGuest is called once per Guest object. A failure is printed
                            // and the remaining guests are still visited.
                            gr.setLocalGuest(GuestExtKt.makeGuestForMigration(obj.g("id")));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });

            if (schema.d("Guest")) {
                schema.p("Guest");
            }
            if (schema.d("Action")) {
                schema.p("Action");
            }
            if (schema.d("Redemption")) {
                schema.p("Redemption");
            }
            if (schema.d("Tier")) {
                schema.p("Tier");
            }
            if (schema.d("Voucher")) {
                schema.p("Voucher");
            }

            version++;

        }

        if (version == 73) {

            schema.f("Organization")
                    .a("consumerDeleteText", String.class)

            ;

            version++;

        }

        if (version == 74) {

            schema.f("Organization")
                    .o("consumerDeleteText")

            ;

            version++;

        }

        if (version == 75) {

            schema.f("Organization")
                    .a("tosUrl", String.class)

            ;

            version++;

        }

        if (version == 76) {

            schema.f("Organization")
                    .o("shops")
                    .o("shopCategories")
            ;



            // These four are handled without an existence check, so all of them must still be
            // present at version 76.
            schema.p("Shop");
            schema.p("ShopCategory");
            schema.p("Media");
            schema.p("Urls");


            version++;

        }

        if (version == 77) {

            // This last block does not advance version. A step added after it has to test for 77,
            // or it will never run.
            schema.p("Organization");

        }
    }

}
