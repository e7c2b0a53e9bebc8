package chartdata

import com.quavenor.core.util.CurrentTimeProvider
import com.quavenor.options_onboarding.data.timerserver.OptionsOnboardingTimeServerImpl
import javax.inject.Provider
import timeserver.OptionsOnboardingTimeServer

/** A new tutorial clock, read against the device clock from [timeProvider]. */
class ChartDataFactory(private val timeProvider: Provider<CurrentTimeProvider>) : Provider<OptionsOnboardingTimeServer> {
    override fun get(): OptionsOnboardingTimeServer = OptionsOnboardingTimeServerImpl(timeProvider.get())
}
