package it.quanolio.shopping.factory.strategies

/**
 * Holds the uuid + [major] of a beacon region; the major is null when created with only a uuid.
 */

class TrackingRegion private constructor(val uuid: String, val major: Int?) {

    companion object {

        /**
         * Uses the fixed built-in uuid. This is the only factory that sets a major.
         */
        fun createDefault(major: Int): TrackingRegion {
            return TrackingRegion("F7826DA6-4FA2-4E98-8024-BC5B71E0893E", major)
        }

        /**
         * The major stays null here.
         */
        fun createWithUUID(uuid: String): TrackingRegion {
            return TrackingRegion(uuid, major = null)
        }
    }
}
