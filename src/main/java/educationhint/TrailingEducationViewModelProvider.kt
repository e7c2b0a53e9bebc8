/*
 * Builds the first trailing education's view model, pulling each of its five dependency providers
 * at every get, so it receives whatever instances those providers hand out.
 */
package educationhint

import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.dialog.trailingoption.version1.TrailingEducationViewModel
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.InstrumentRepository2
import ie.CloseEventHolder
import javax.inject.Provider
import navigator.Navigator
import prefs.IslamicPreferencesProvider

/** Makes the first trailing education's view model; each call makes a new one. */
class TrailingEducationViewModelProvider(
    private val navigation: Provider<CloseEventHolder<Navigator>>,
    private val instrumentRepository: Provider<InstrumentRepository>,
    private val instrumentManager: Provider<InstrumentRepository2>,
    private val prefsProvider: Provider<IslamicPreferencesProvider>,
    private val analytics: Provider<CoreAnalytics>
) : Provider<TrailingEducationViewModel> {
    /**
     * The argument order must follow TrailingEducationViewModel's constructor: navigation,
     * instrument repository, instrument manager, prefs, analytics.
     */
    override fun get(): TrailingEducationViewModel = TrailingEducationViewModel(
        navigation.get(), instrumentRepository.get(), instrumentManager.get(), prefsProvider.get(), analytics.get()
    )
}
