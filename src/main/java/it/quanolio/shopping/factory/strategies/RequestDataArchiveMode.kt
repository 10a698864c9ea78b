package it.quanolio.shopping.factory.strategies

/**
 * How a guest's data archive is requested.
 */
enum class RequestDataArchiveMode {
    /**
     * The backend sends the archive on its own (ConsumerApi.profileArchive).
     */
    AUTO,

    /**
     * The guest writes an email asking for it.
     */
    MAIL
}
