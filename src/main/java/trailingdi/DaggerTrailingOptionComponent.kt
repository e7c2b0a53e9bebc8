/*
 * Wires the trailing education's view models and the dependencies they need. The component holds
 * two late-set providers. Its ViewModelFactory answers a request for EducationRightPanelUseCase
 * with a new panel use case, and any other request with the first education's view model. The
 * nested Provider classes each adapt one dependency, either from a holder or from
 * CoreDependencies, or simply return an instance they were given. Both lateinit fields must be
 * assigned before any factory asks for them.
 */
package trailingdi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.dialog.trailingoption.di.TrailingOptionComponent
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.InstrumentRepository2
import com.quavenor.portfolio.PortfolioManager
import educationhint.TrailingEducationViewModelProvider
import educationpanel.EducationRightPanelUseCase
import instrumentscomponent.InstrumentsComponentHolder
import javax.inject.Provider
import le.CoreDependencies
import prefs.IslamicPreferencesProvider
import tabinfo.TabInfoProvider
import tabs.TabsProvider

/** The trailing education's graph, as [TrailingOptionComponent.get] assembles it. */
class DaggerTrailingOptionComponent : TrailingOptionComponent {

    /**
     * Read by ViewModelFactory.create for every class except the panel use case; reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var educationViewModelProvider: TrailingEducationViewModelProvider

    /**
     * NewEducationViewModelFactory calls get on this every time it creates a view model, so it
     * must be set before that factory is used.
     */
    lateinit var newEducationFactoryProvider: Provider<NewEducationAssistedFactory>

    /** Makes the first education's view model and the shared right-panel use case. */
    fun viewModelFactory(): ViewModelFactory = ViewModelFactory(this)

    /**
     * Chooses by exact class equality: only EducationRightPanelUseCase gets a new panel, and every
     * other requested class gets whatever educationViewModelProvider returns.
     */
    class ViewModelFactory(val component: DaggerTrailingOptionComponent) : ViewModelProvider.Factory {
        // The casts cannot be checked at run time because T is erased.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass == EducationRightPanelUseCase::class.java) EducationRightPanelUseCase() as T
            else component.educationViewModelProvider.get() as T
    }

    class InstrumentRepositoryProvider(private val instruments: InstrumentsComponentHolder) : Provider<InstrumentRepository> {
        /**
         * Asks the holder again on each get, so the holder decides whether the repository is
         * shared.
         */
        override fun get(): InstrumentRepository = instruments.instrumentRepository()
    }

    class InstrumentManagerProvider(private val instruments: InstrumentsComponentHolder) : Provider<InstrumentRepository2> {
        /**
         * Each get wraps the holder's repository in a new InstrumentRepository2.
         */
        override fun get(): InstrumentRepository2 = InstrumentRepository2(instruments.instrumentRepository())
    }

    /** The signed-in user's prefs. */
    @Suppress("UNUSED_PARAMETER")
    class PrefsProviderProvider(core: CoreDependencies) : Provider<IslamicPreferencesProvider> {
        /**
         * Each get builds a new IslamicPreferencesProvider.
         */
        override fun get(): IslamicPreferencesProvider = IslamicPreferencesProvider()
    }

    class AnalyticsProvider(private val analytics: CoreAnalytics) : Provider<CoreAnalytics> {
        /**
         * Returns the one instance given at construction on every get.
         */
        override fun get(): CoreAnalytics = analytics
    }

    class PortfolioManagerProvider(private val portfolio: PortfolioManager) : Provider<PortfolioManager> {
        /**
         * Returns the same PortfolioManager on every call.
         */
        override fun get(): PortfolioManager = portfolio
    }

    /** The trade room's chart tabs. */
    @Suppress("UNUSED_PARAMETER")
    class TabInfoProviderProvider(core: CoreDependencies) : Provider<TabInfoProvider> {
        /**
         * Delegates to TabsProvider on each get.
         */
        override fun get(): TabInfoProvider = TabsProvider.tabInfoProvider()
    }

    class FeaturesProvider(private val core: CoreDependencies) : Provider<features.FeaturesProvider> {
        /**
         * Asks core for the features provider again on each get.
         */
        override fun get(): features.FeaturesProvider = core.featuresProvider()
    }
}
