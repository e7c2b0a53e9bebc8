/*
 * Holds the Islamic popups' dependency graph. Its late-initialised provider fields are set from
 * outside, and viewModelFactory bundles four of them into an IslamicViewModelFactory that chooses
 * by view-model class. The nested classes adapt the core, navigation and Islamic dependencies into
 * Provider form. Several of them ignore their core argument and read CoreServices or singletons
 * directly.
 */
package islamicdi

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.islamic.di.IslamicComponent
import com.quavenor.popups_api.PopupManager
import fv.IslamicRepository
import analytics.IslamicAnalytics
import javax.inject.Provider
import le.CoreDependencies
import navigationdeps.NavigationDependenciesProvider.NavigationDependencies
import prefs.IslamicPreferencesProvider
import prefs.UserPrefs
import usecase.SetIslamicShownUseCase

/**
 * The Islamic popups' graph, filled in by [IslamicComponent.get]: one provider per popup view
 * model, over the app's dependencies (the providers below).
 */
class DaggerIslamicComponent : IslamicComponent() {

    /**
     * All of these fields must be set before viewModelFactory is called; reading an unset lateinit
     * throws.
     */
    lateinit var statusViewModelProvider: Provider<*>
    lateinit var welcomeViewModelProvider: Provider<*>
    lateinit var activateViewModelProvider: Provider<*>
    lateinit var infoViewModelProvider: Provider<*>
    lateinit var switchViewModelProvider: Any
    lateinit var activationResultFactoryProvider: Provider<*>

    /**
     * Only the status, welcome, activate and info providers go in, and each call builds a new
     * factory. The factory skips any provider that is not a ViewModelProviderOf.
     */
    override fun viewModelFactory(): IslamicViewModelFactory =
        IslamicViewModelFactory(
            listOf(statusViewModelProvider, welcomeViewModelProvider, activateViewModelProvider, infoViewModelProvider)
        )

    /** The core navigator; the Islamic popups navigate through their own channel, so it is the core set. */
    class CoreNavigatorProvider(private val core: CoreDependencies) : Provider<CoreDependencies> {
        // Returns the core dependencies object itself, not a navigator.
        override fun get(): CoreDependencies = core
    }

    class NavigationProvider(private val navigation: NavigationDependencies) : Provider<PopupManager> {
        override fun get(): PopupManager = navigation.popupManager()
    }

    class IslamicStatusProvider(private val islamic: IslamicDependenciesProvider.IslamicDependencies) :
        Provider<SetIslamicShownUseCase> {
        override fun get(): SetIslamicShownUseCase = islamic.setIslamicShownUseCase()
    }

    class AnalyticsProvider(@Suppress("UNUSED_PARAMETER") core: CoreDependencies) : Provider<IslamicAnalytics> {
        /**
         * Creates a new analytics wrapper on each call, over CoreServices analytics; the
         * constructor argument is not used.
         */
        override fun get(): IslamicAnalytics = IslamicPopupAnalytics(com.quavenor.core.CoreServices.analytics())
    }

    class IslamicRepositoryProvider(private val islamic: IslamicDependenciesProvider.IslamicDependencies) :
        Provider<IslamicRepository> {
        /**
         * Returns the repository of the given IslamicDependencies holder, which that holder builds
         * lazily once.
         */
        override fun get(): IslamicRepository = islamic.islamicRepository()
    }

    class PreferencesProvider(@Suppress("UNUSED_PARAMETER") core: CoreDependencies) : Provider<UserPrefs> {
        override fun get(): UserPrefs = UserPrefs(IslamicPreferencesProvider())
    }

    class BalanceMediatorProvider(@Suppress("UNUSED_PARAMETER") core: CoreDependencies) : Provider<BalanceMediator> {
        /**
         * Always returns the BalanceMediator singleton.
         */
        override fun get(): BalanceMediator = BalanceMediator.instance
    }

    class AccountProvider(@Suppress("UNUSED_PARAMETER") core: CoreDependencies) : Provider<com.quavenor.core.IQAccount> {
        override fun get(): com.quavenor.core.IQAccount = com.quavenor.core.CoreServices.account()
    }

    class ConfigurationProvider(@Suppress("UNUSED_PARAMETER") core: CoreDependencies) :
        Provider<com.quavenor.core.data.config.ApiConfig> {
        override fun get(): com.quavenor.core.data.config.ApiConfig = com.quavenor.core.CoreServices.config()
    }
}
