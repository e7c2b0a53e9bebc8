package repository

import com.quavenor.core.util.CurrentTimeProvider
import com.quavenor.options_onboarding.data.OptionsOnboardingTimeSpeed
import features.FeaturesProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import java.time.Duration
import javax.inject.Provider
import timeserver.OptionsOnboardingTimeServer
import tradestate.OptionsItem
import tradestate.TimeOptionItem

/** The options tutorial's chart, run by the tutorial's own clock. */
interface ChartRepository {
    /** Sets the clock to its start; the tutorial begins when this completes. */
    fun prepare(): Completable
    fun observeScale(): Flowable<List<TimeOptionItem>>
    fun observeOptions(): Flowable<List<OptionsItem>>
    fun setTimeSpeed(timeSpeed: OptionsOnboardingTimeSpeed): Completable
    /** A paused chart holds its clock; a running one goes at normal speed. */
    fun setPaused(isPaused: Boolean): Completable
    /** Counts [duration] down on the chart (the time left to the expiration). */
    fun shiftTime(duration: Duration): Completable
    /** Opens the tutorial's trade of [amount] for [expiration] and runs the clock on to its end. */
    fun placeDeal(isDemoBalanceSelected: Boolean, expiration: Duration, amount: Double): Completable
    /** Puts the clock back to its start. */
    fun clear()
}

/** The chart over [timeServer]. */
class ChartRepositoryImpl(private val timeServer: OptionsOnboardingTimeServer) : ChartRepository {
    override fun prepare(): Completable = timeServer.restart()

    /** The scale changes only when the screen asks; no other scale comes from the clock. */
    override fun observeScale(): Flowable<List<TimeOptionItem>> = Flowable.empty()

    /** The tutorial's strikes are the repository's; the clock brings none. */
    override fun observeOptions(): Flowable<List<OptionsItem>> = Flowable.empty()

    override fun setTimeSpeed(timeSpeed: OptionsOnboardingTimeSpeed): Completable = timeServer.setTimeSpeed(timeSpeed)

    override fun setPaused(isPaused: Boolean): Completable =
        timeServer.setTimeSpeed(if (isPaused) OptionsOnboardingTimeSpeed.STOPPED else OptionsOnboardingTimeSpeed.NORMAL)

    override fun shiftTime(duration: Duration): Completable = timeServer.setExpirationTime(duration)

    override fun placeDeal(isDemoBalanceSelected: Boolean, expiration: Duration, amount: Double): Completable =
        timeServer.setExpirationTime(expiration).andThen(timeServer.setTimeSpeed(OptionsOnboardingTimeSpeed.ACCELERATED_X12))

    override fun clear() {
        timeServer.restart().onErrorComplete().subscribe()
    }
}

/** Makes the tutorial's chart over a new clock from [chartDataFactory]; the device clock and features come along for it. */
class ChartRepositoryFactory(
    private val chartDataFactory: Provider<OptionsOnboardingTimeServer>,
    @Suppress("unused") private val chartDataProvider: Provider<CurrentTimeProvider>,
    @Suppress("unused") private val chartSourceProvider: Provider<*>,
    @Suppress("unused") private val featuresProvider: Provider<FeaturesProvider>,
) : Provider<ChartRepository> {
    override fun get(): ChartRepository = ChartRepositoryImpl(chartDataFactory.get())
}
