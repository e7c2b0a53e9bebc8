package educationpanel

import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.InstrumentRepository2
import com.quavenor.portfolio.PortfolioManager
import features.FeaturesProvider
import ie.CloseEventHolder
import javax.inject.Provider
import navigator.Navigator
import prefs.IslamicPreferencesProvider
import tabinfo.TabInfoProvider

/** The dependencies of the second trailing education's view model. */
class NewEducationViewModelCreator(
    val navigation: Provider<CloseEventHolder<Navigator>>,
    val instrumentRepository: Provider<InstrumentRepository>,
    val instrumentManager: Provider<InstrumentRepository2>,
    val portfolioManager: Provider<PortfolioManager>,
    val tabInfoProvider: Provider<TabInfoProvider>,
    val prefsProvider: Provider<IslamicPreferencesProvider>,
    val features: Provider<FeaturesProvider>,
    val analytics: Provider<CoreAnalytics>
)
