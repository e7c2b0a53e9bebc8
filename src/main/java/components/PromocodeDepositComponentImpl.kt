/*
 * Holds the deposit promo-code graph's providers and view model factories as lateinit fields that
 * are filled in after construction. It also defines small Provider classes that fetch a dependency
 * from PromocodeDependencies or the core services on every get. Reading any lateinit field before
 * it is set throws UninitializedPropertyAccessException. The two public Provider classes at the
 * end return the single factory instance each was constructed with.
 */
package components

import a40.PromocodeInputUseCase
import com.quavenor.core.CommonProvider
import com.quavenor.core.CoreServices
import com.quavenor.debugmenu.debugmenu.feature.v2.PromocodeDetailsViewModelFactory
import com.quavenor.deposit.dark.perform.promocode.di.PromocodeDepositComponent
import com.quavenor.deposit.dark.perform.promocode.input.PromocodeInputNavigation
import com.quavenor.deposit.dark.perform.promocode.input.PromocodeInputViewModelFactory
import com.quavenor.new_year_theme.ChristmasSettings
import com.quavenor.new_year_theme.NewYearThemeDependencies
import com.quavenor.new_year_theme.NewYearThemeParams
import javax.inject.Provider
import le.CoreDependencies
import navigation.NavigationChannel
import promocodedependencies.PromocodeDependencies
import promocodes.AvailablePromocodesViewModelFactory
import usecase.TimeLeftUseCase
import w30.PromocodeAnalytics
import x30.PromocodeRepository

/** The deposit's promo-code graph, wired by [PromocodeDepositComponent.get]: the screens' view model factories. */
internal class PromocodeDepositComponentImpl : PromocodeDepositComponent {

    /**
     * Like the fields below, this must be assigned before any screen asks the graph for it.
     */
    lateinit var repositoryProvider: Provider<PromocodeRepository>
    lateinit var errorParserProvider: Provider<CommonProvider>
    lateinit var analyticsProvider: Provider<PromocodeAnalytics>
    lateinit var navigationProvider: Provider<NavigationChannel<PromocodeInputNavigation>>
    /**
     * Unlike its neighbours this field holds the factory itself rather than a Provider, so every
     * reader gets the same instance.
     */
    lateinit var availablePromocodesViewModelFactory: AvailablePromocodesViewModelFactory
    lateinit var inputViewModelProvider: Provider<PromocodeInputViewModelFactory>
    lateinit var detailsViewModelProvider: Provider<PromocodeDetailsViewModelFactory>

    class RepositoryProvider(private val deps: PromocodeDependencies) : Provider<PromocodeRepository> {
        // This delegates on every get, so whether the repository is shared depends on
        // PromocodeDependencies.
        override fun get(): PromocodeRepository = deps.promocodeRepository()
    }

    class TimeLeftUseCaseProvider(private val deps: PromocodeDependencies) : Provider<TimeLeftUseCase> {
        override fun get(): TimeLeftUseCase = deps.timeLeftUseCase()
    }

    class ErrorParserProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<CommonProvider> {
        /**
         * Builds a new CommonProvider over the application context from CoreServices on each get.
         */
        override fun get(): CommonProvider = CommonProvider(CoreServices.appContext())
    }

    class AnalyticsProvider(private val deps: PromocodeDependencies) : Provider<PromocodeAnalytics> {
        override fun get(): PromocodeAnalytics = deps.promocodeAnalytics()
    }

    /** The theme's Christmas tournaments (its default parameters, as the tournaments' graph takes them). */
    class ChristmasSettingsProvider(@Suppress("unused") private val theme: NewYearThemeDependencies) : Provider<ChristmasSettings> {
        /**
         * Builds new ChristmasSettings with default NewYearThemeParams on every get.
         */
        override fun get(): ChristmasSettings = ChristmasSettings(NewYearThemeParams())
    }

    class InputUseCaseProvider(private val deps: PromocodeDependencies) : Provider<PromocodeInputUseCase> {
        override fun get(): PromocodeInputUseCase = deps.promocodeInputUseCase()
    }

    class ExpirationTimeUseCaseProvider(private val deps: PromocodeDependencies) : Provider<ek.TimeLeftUseCase> {
        /**
         * This returns the ek package's TimeLeftUseCase for expiration, which is a different type
         * from the usecase.TimeLeftUseCase of TimeLeftUseCaseProvider despite the shared simple
         * name.
         */
        override fun get(): ek.TimeLeftUseCase = deps.expirationTimeUseCase()
    }
}

/** Keeps the graph's one promo-code input view model factory. */
class PromocodeInputViewModelProvider(private val factory: PromocodeInputViewModelFactory) : Provider<PromocodeInputViewModelFactory> {
    /**
     * Always returns the constructor's factory, which makes it a single-instance binding.
     */
    override fun get(): PromocodeInputViewModelFactory = factory
}

/** Keeps the graph's one promo-code details view model factory. */
class PromocodeDetailsViewModelProvider(private val factory: PromocodeDetailsViewModelFactory) : Provider<PromocodeDetailsViewModelFactory> {
    /**
     * Like the input provider above, it always returns the one factory it was given.
     */
    override fun get(): PromocodeDetailsViewModelFactory = factory
}
