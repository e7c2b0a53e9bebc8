package le

import ai.PoweredByBadgeUseCase
import com.quavenor.config.Config
import com.quavenor.core.CoreServices
import com.quavenor.core.data.prefs.AppPrefs
import com.quavenor.core.powered_by_badge.PoweredByBadgeUseCaseImpl
import com.quavenor.core.analytics.CoreAnalytics

/**
 * What the core gives the app's feature components (their Dagger dependency). Its provision
 * methods are added as the components that depend on it join the build.
 */
interface CoreDependencies {

    /** The "powered by" brand badge of the offline page, from the core's feature toggles. */
    fun poweredByBadgeUseCase(): PoweredByBadgeUseCase =
        PoweredByBadgeUseCaseImpl(CoreServices.features(), Config.getInstance(), AppPrefs)

    /** The app's analytics. */
    fun analytics(): com.quavenor.core.analytics.IQAnalytics = com.quavenor.core.CoreServices.analytics()

    /** Scopes for work that outlives a screen (one per key), shared by the whole app. */
    fun appScopeProvider(): com.quavenor.core.util.coroutine.AppCoroutineScopeProvider = appScopes

    /** The user's identity-check state (the app's one repository). */
    fun kycRepository(): com.quavenor.core.data.repository.KycRepositoryApi =
        com.quavenor.core.data.repository.KycRepositoryApi.instance

    /** The signed-in account and session. */
    fun authManager(): com.quavenor.core.manager.AuthManager = com.quavenor.core.manager.AuthManager

    /** The signed-in account. */
    val account: com.quavenor.core.IQAccount get() = com.quavenor.core.CoreServices.account()

    /** The KYC questionnaire's requests. */
    fun provideKycRequests(): com.quavenor.core.microservices.kyc.KycQuestionnaireRequests =
        com.quavenor.core.microservices.kyc.KycQuestionnaireRequests.Impl

    /** The identity-check service's document requests. */
    fun getKycDocumentRequests(): gg.KycDocumentRequests = gg.KycDocumentRequests.Impl

    /**
     * Which margin trading interface the user gets (one for the app): from the margin-trading toggles and the
     * stored trading mode.
     */
    fun marginTradingUi(): com.quavenor.core.features.marginal.MarginTradingUi =
        (CoreServices.app() as app.AppComponent).component(com.quavenor.core.features.marginal.MarginTradingUi::class.java) {
            com.quavenor.core.features.marginal.MarginUiStateProvider(
                com.quavenor.core.features.marginal.TabsIndicatorLambdaProvider(featuresProvider()),
                object : com.quavenor.core.features.marginal.MarginTradingState {
                    override val marginTradingEnabledFlow = balanceProvider().isMarginal()
                },
                appScopes, settings.SettingsManager(AppPrefs.prefs), userSettingsRepository()
            )
        }

    /** The server's feature toggles. */
    fun featuresProvider(): features.FeaturesProvider = com.quavenor.core.CoreServices.features()

    /** The server's feature toggles, under the name the panels call. */
    fun features(): features.FeaturesProvider = featuresProvider()

    /** The app's clock (the server time). */
    fun timeServer(): com.quavenor.core.manager.TimeManager = com.quavenor.core.Core.instance.timeManager()

    /** The user's server-side settings (one for the app). */
    fun userSettingsRepository(): com.quavenor.core.microservices.usersettings.repository.UserSettingsRepository = userSettings

    /** App-speed analytics. */
    fun appSpeedAnalytics(): analytics.AppSpeedAnalytics = analytics.AppSpeedAnalytics

    /** The fee requests of the trading server (overnight fees per instrument type), one for the app. */
    fun requestsClient(): com.quavenor.core.data.repository.RiskRepo =
        (CoreServices.app() as app.AppComponent).component(com.quavenor.core.data.repository.RiskRepo::class.java) {
            com.quavenor.core.data.repository.RisksRepositoryImpl(com.quavenor.core.microservices.risks.RisksRequests.Impl)
        }

    /** The margin instruments of the assets. */
    fun instrumentsRepository(): com.quavenor.core.data.repository.MarginInstrumentRepository =
        com.quavenor.core.data.repository.MarginInstrumentRepository

    /** The selected balance. */
    fun balanceProvider(): com.quavenor.core.data.mediators.BalanceMediator =
        com.quavenor.core.data.mediators.BalanceMediator.instance

    /** The selected balance (the portfolio lists' name for [balanceProvider]). */
    fun balanceMediator(): com.quavenor.core.data.mediators.BalanceMediator = balanceProvider()

    /** The margin-trading feature. */
    fun marginalTradingFeature(): com.quavenor.core.features.marginal.MarginalTradingFeature =
        com.quavenor.core.features.marginal.MarginalTradingFeature

    /** The margin instruments the margin panels deal (the instruments part keeps them). */
    fun leverageSource(): com.quavenor.instruments.InstrumentsProvider =
        com.quavenor.instruments.InstrumentsProvider(
            instrumentscomponent.InstrumentsComponentHolder.get(app.ApplicationProvider[CoreServices.getApplication()]).marginInstruments
        )

    /** Currencies by name, from the reference data. */
    fun generalRepository(): repositories.GeneralRepository = object : repositories.GeneralRepository {
        override fun getCurrency(name: String) = ge.GeneralRepository().getCurrency(name).toSingle()
    }

    /** The app's analytics, as the withdrawal fields hand it to [com.quavenor.core.analytics.CoreAnalytics]. */
    fun analyticsTracker(): com.quavenor.core.analytics.CoreAnalytics = CoreServices.analytics()

    /** Texts of the server's localization keys. */
    fun localization(): com.quavenor.core.util.Localization = com.quavenor.core.util.Localization(CoreServices.app())

    /** The countries the app offers (the core's one repository). */
    fun countryRepository(): com.quavenor.core.data.repository.CountryRepository = com.quavenor.core.Core.instance.countryRepository

    /** Texts from the app's resources. */
    fun resourceProvider(): com.quavenor.core.ResourceProvider = com.quavenor.core.ResourceProvider(CoreServices.app())

    companion object {
        /** The core's dependency set of [app] ([app.AppComponent.coreDependencies]). */
        fun getInstance(app: app.AppComponent): CoreDependencies = app.coreDependencies()

        private val userSettings by lazy {
            com.quavenor.core.microservices.usersettings.repository.UserSettingsRepositoryImpl(
                CoreServices.getBusRequestFactory(), com.quavenor.core.manager.SocketManager, com.quavenor.core.manager.AuthManager
            )
        }
        private val appScopes by lazy { com.quavenor.core.util.coroutine.AppCoroutineScopeProvider.createDefault() }
    }
}
