/*
 * Builds a retry countdown from an interval that ticks each second on the view model's scheduler,
 * starting at once. Each tick is mapped through MillisToRetryTicks with the starting millis.
 */
package com.quavenor.welcome.twostepauth

import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableTakeUntilPredicate
import com.quavenor.core.features.toggles.LambdaWrapper
import java.util.concurrent.TimeUnit
import ai.RxFunctionAdapter

class MillisToRetryFlow(private val viewModel: VerifyAuthViewModel) : (Long) -> Flowable<*> {
    override fun invoke(millisToRetry: Long): Flowable<*> {
        // ticks every second, starting immediately
        val ticks = Flowable.interval(0L, 1L, TimeUnit.SECONDS, viewModel.scheduler)
            .map(RxFunctionAdapter(MillisToRetryTicks(millisToRetry), 0))
        // Ends when MillisToRetryFallback's predicate holds, and the matching item is still
        // emitted before completion.
        return FlowableTakeUntilPredicate(ticks, LambdaWrapper(MillisToRetryFallback.instance))
    }
}
