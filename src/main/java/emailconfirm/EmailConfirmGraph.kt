package emailconfirm

import analytics.DurationTracker
import com.quavenor.config.Config
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.TimeManager
import com.quavenor.emailconfirmation.confirm.EmailConfirmAnalyticsKyc
import com.quavenor.emailconfirmation.confirm.EmailConfirmComponent
import confirmcode.ConfirmCodeHelper
import le.CoreDependencies
import authrequests.AuthRequests
import javax.inject.Provider

/*
 * The email code entry's graph, written by hand the way Dagger would generate it from
 * EmailConfirmComponent: the auth calls and session (the "repository"), and the clock, analytics,
 * code helper and config (the "calculate" use case) the view model is built with.
 */

/** The email code entry's analytics events. */
interface EmailConfirmAnalytics {
    fun provideAnalytics(): IQAnalytics
    fun trackNewScreen(): DurationTracker
    fun trackNext()
    fun trackRequestEmailCode()

    /** The screen's timed event, finished when the screen closes. */
    fun createScreenObserver(): DurationTracker = trackNewScreen()

    /** A tap on "Resend code" asks for a new code. */
    fun trackResendClick() = trackRequestEmailCode()
}

class DaggerEmailConfirmComponent : EmailConfirmComponent {
    lateinit var calculatorUseCaseProvider: Provider<CalculatorUseCase>
    lateinit var wrapperProvider: Provider<DependencyWrapper>

    override fun repository(): DependencyWrapper = wrapperProvider.get()

    override fun calculateUseCase(): CalculatorUseCase = calculatorUseCaseProvider.get()

    /** The KYC analytics over the core's tracker. */
    class FirstDependencyProvider(private val core: CoreDependencies) : Provider<EmailConfirmAnalytics> {
        override fun get(): EmailConfirmAnalytics = EmailConfirmAnalyticsKyc(core.analytics())
    }

    /** The app's clock. */
    class SecondDependencyProvider(private val core: CoreDependencies) : Provider<TimeManager> {
        override fun get(): TimeManager = core.timeServer()
    }

    /** The app's build configuration. */
    class ThirdDependencyProvider(private val core: CoreDependencies) : Provider<Config> {
        override fun get(): Config = Config.getInstance()
    }

    /** The core's dependency set itself. */
    class SharedDependencyProvider(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }
}

/** The code helper the view model is built with. */
class BenefitItem : Provider<ConfirmCodeHelper> {
    override fun get(): ConfirmCodeHelper = ConfirmCodeHelper()
}

/** The view model's analytics, clock, code helper and config. */
class FromPointsCalculatorUseCase(
    private val analytics: Provider<EmailConfirmAnalytics>,
    private val time: Provider<TimeManager>,
    private val helper: Provider<ConfirmCodeHelper>,
    private val config: Provider<Config>,
) {
    fun analytics(): EmailConfirmAnalytics = analytics.get()
    fun timeManager(): TimeManager = time.get()
    fun confirmCodeHelper(): ConfirmCodeHelper = helper.get()
    fun config(): Config = config.get()
}

class CalculatorUseCase(val calculator: FromPointsCalculatorUseCase)

/** The auth calls and the session ([AuthManager]). */
class DependencyWrapper(private val pair: Provider<Pair<AuthRequests, AuthManager>>) {
    fun authRequests(): AuthRequests = pair.get().first
    fun authManager(): AuthManager = pair.get().second
}

/** The email code entry's graph parts. */
class EmailConfirmDependencies(val repository: DependencyWrapper, val calculateUseCase: CalculatorUseCase)

/** The number of digits of the code sent. */
class OtpCodeLength(val value: Int)
