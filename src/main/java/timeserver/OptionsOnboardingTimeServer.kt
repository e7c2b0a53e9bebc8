package timeserver

import com.quavenor.options_onboarding.data.OptionsOnboardingTimeSpeed
import com.quavenor.options_onboarding.data.timerserver.OptionsOnboardingTimeServerImpl
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.functions.Action
import java.time.Duration
import java.util.concurrent.Callable

/** The options tutorial's own clock: its time runs at a chosen speed, apart from the server's. */
interface OptionsOnboardingTimeServer {
    fun observeTime(): Flowable<OptionsOnboardingTimeSnapshot>
    fun utcOffset(): Duration
    fun setTimeSpeed(timeSpeed: OptionsOnboardingTimeSpeed): Completable
    fun setExpirationTime(expirationTime: Duration): Completable
    fun restart(): Completable
}

/**
 * One reading of the tutorial clock: [utcTime] the clock in UTC, [baseTime] the device time when
 * the clock was made, [chartMovedWithoutTime] how far the chart moved with the clock held, and
 * [chartTime] the clock less that move.
 */
data class OptionsOnboardingTimeSnapshot(
    val utcTime: Duration,
    val baseTime: Duration,
    val chartMovedWithoutTime: Duration,
    val chartTime: Duration,
)

/** Switches the clock to [timeSpeed]: the snapshots follow at that speed's pace. */
internal class TimeSpeedCompletable(
    private val server: OptionsOnboardingTimeServerImpl,
    private val timeSpeed: OptionsOnboardingTimeSpeed,
) : Action {
    override fun run() {
        server.timeSpeedProcessor.onNext(timeSpeed)
    }
}

/** Keeps [expirationTime] as the clock's offset to the trade's expiration. */
internal class ExpirationTimeCompletable(
    private val server: OptionsOnboardingTimeServerImpl,
    private val expirationTime: Duration,
) : Callable<Any> {
    override fun call(): Any {
        server.timeOffset = expirationTime
        return expirationTime
    }
}

/** Puts the clock back to its start at normal speed. */
internal class RestartCompletable(private val server: OptionsOnboardingTimeServerImpl) : Action {
    override fun run() {
        server.currentTime = server.initialTime
        server.chartMovedWithoutTime = Duration.ZERO
        server.timeOffset = null
        server.timeSpeedProcessor.onNext(OptionsOnboardingTimeSpeed.NORMAL)
    }
}
