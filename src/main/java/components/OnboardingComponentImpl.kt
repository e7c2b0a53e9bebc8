package components

import tpslapi.TpslServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.interface_onboarding.data.repository.step.StepsFactory
import com.quavenor.interface_onboarding.data.repository.step.StepsFactoryImpl
import com.quavenor.interface_onboarding.di.InterfaceOnboardingComponent
import com.quavenor.settings.di.SettingsStore
import le.CoreDependencies
import javax.inject.Provider
import popupdi.PopupComponent
import viewids.TradeRoomViewIds

/** The interface onboarding screen's graph, by hand as Dagger would generate it. */
class OnboardingComponentImpl : InterfaceOnboardingComponent {
    lateinit var featureFactory: Provider<OnboardingFeatureFactory>

    /** What the screen takes from the graph: the feature factory, as its service. */
    val provider: ServiceHolder get() = ServiceHolder(featureFactory.get())

    class ServiceHolder(@JvmField val instance: Any)

    class SettingsProvider(private val store: SettingsStore) : Provider<SettingsStore> {
        override fun get(): SettingsStore = store
    }

    class CoreRouterProvider(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }

    class CoreSourceProvider(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }

    /** The tour's steps factory, pointing at the trade room's views. */
    class CoreStepsProvider(private val core: CoreDependencies) : Provider<StepsFactory> {
        override fun get(): StepsFactory = StepsFactoryImpl(TradeRoomViewIds)
    }

    /** The balances, whose selected one decides the account step's texts. */
    class CoreStepsConfigProvider(private val core: CoreDependencies) : Provider<BalanceMediator> {
        override fun get(): BalanceMediator = core.balanceMediator()
    }

    class FeaturesProvider(private val features: OnboardingFeatures) : Provider<OnboardingFeatures> {
        override fun get(): OnboardingFeatures = features
    }

    class AssetsProvider(private val assets: TpslServices) : Provider<TpslServices> {
        override fun get(): TpslServices = assets
    }

    class PopupsProvider(private val popups: PopupComponent.PopupsDependencies) : Provider<PopupComponent.PopupsDependencies> {
        override fun get(): PopupComponent.PopupsDependencies = popups
    }
}
