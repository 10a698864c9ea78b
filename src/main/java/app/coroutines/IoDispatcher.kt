/*
 * Sends coroutine work to the shared Scheduler tagged with BLOCKING_CONTEXT. Normal dispatches go
 * in with fair = false and yields with fair = true.
 */
package app.coroutines

import app.coroutines.scheduler.Scheduler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import limits.requireConcurrencyLimitAtLeastOne

internal object IoDispatcher : CoroutineDispatcher() {

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        // Rejects limits below one. A limit of at least BLOCKING_SCHEDULER_MAX_POOL_SIZE returns
        // this dispatcher itself, because the pool already caps it.
        parallelism.requireConcurrencyLimitAtLeastOne()
        // A limit at or above the maximum pool size needs no narrower view.
        return if (parallelism >= BLOCKING_SCHEDULER_MAX_POOL_SIZE) this else super.limitedParallelism(parallelism)
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        Scheduler.dispatchTask(block, BLOCKING_CONTEXT, fair = false)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        Scheduler.dispatchTask(block, BLOCKING_CONTEXT, fair = true)
    }
}
