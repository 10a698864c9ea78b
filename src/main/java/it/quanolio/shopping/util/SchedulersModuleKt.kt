/*
 * Registers the Android main-thread and RxJava IO schedulers in Koin, each under an
 * RxSchedulerType qualifier.
 */
package it.quanolio.shopping.util

import io.reactivex.Scheduler
import org.koin.core.qualifier.named

val schedulersModule = org.koin.dsl.module {
    factory<Scheduler>(named(RxSchedulerType.MAIN)) { io.reactivex.android.schedulers.AndroidSchedulers.mainThread() }
    factory<Scheduler>(named(RxSchedulerType.IO)) { io.reactivex.schedulers.Schedulers.io() }
}
