package da

import com.quavenor.core.ui.navigation.ScreenNavigator
import com.quavenor.config.Config
import com.quavenor.core.data.mediators.BalanceMediator
import features.FeaturesProvider
import javax.inject.Provider
import le.CoreDependencies

/** The balance panel's screen module: the graph's core and service sets, settings, navigation, balance mediator and feature toggles. */
class BalanceScreenModule(
    val core: Provider<CoreDependencies>,
    val services: Provider<CoreDependencies>,
    val config: Provider<Config>,
    val navigation: Provider<ScreenNavigator>,
    val balanceMediator: Provider<BalanceMediator>,
    val features: Provider<FeaturesProvider>
)
