package ek

import com.quavenor.core.util.time_left.TimeLeftUseCaseImpl
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.processors.FlowableProcessor
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * One step of the countdown: after the given delay it emits the time left, then asks [trigger]
 * for the next step: at the next whole second while under an hour is left, at the next whole
 * minute otherwise; nothing more once the expiry has passed.
 */
class TimeLeftSwitchMapper(
    private val scheduler: Scheduler,
    private val useCase: TimeLeftUseCaseImpl,
    private val expired: Long,
    private val trigger: FlowableProcessor<Long>
) : Function<Long, Publisher<TimeLeft>> {

    override fun apply(delay: Long): Publisher<TimeLeft> =
        Flowable.timer(delay, TimeUnit.MILLISECONDS, scheduler)
            .map { expired - useCase.currentTimeProvider.currentTime() }
            .doAfterNext { leftMillis ->
                if (leftMillis > 0) {
                    val step = if (leftMillis < HOUR_MILLIS) SECOND_MILLIS else MINUTE_MILLIS
                    trigger.onNext(leftMillis % step + 1)
                }
            }
            .map { leftMillis -> TimeLeft(Math.floorDiv(leftMillis, SECOND_MILLIS)) }

    private companion object {
        val SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1)
        val MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1)
        val HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)
    }
}
