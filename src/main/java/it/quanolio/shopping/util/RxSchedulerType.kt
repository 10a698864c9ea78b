package it.quanolio.shopping.util

/**
 * Koin qualifiers of the Rx schedulers bound in schedulersModule.
 */
enum class RxSchedulerType {
    MAIN,
    IO
}
