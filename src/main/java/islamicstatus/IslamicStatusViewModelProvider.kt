/*
 * Builds the updates popup's view model. It is registered by IslamicUpdatesViewModel's class, so
 * IslamicViewModelFactory can select it.
 */
package islamicstatus

import com.quavenor.islamic.ui.updates.IslamicUpdatesViewModel
import analytics.IslamicAnalytics
import islamicdi.ViewModelProviderOf
import islamicnavigation.IslamicNavigator
import javax.inject.Provider
import navigation.NavigationChannel
import usecase.SetIslamicShownUseCase

/** Makes the updates popup's view model (the Islamic status: what changed for Islamic accounts). */
class IslamicStatusViewModelProvider(
    private val navigation: Provider<NavigationChannel<IslamicNavigator>>,
    private val setShown: Provider<SetIslamicShownUseCase>,
    private val analytics: Provider<IslamicAnalytics>
) : ViewModelProviderOf<IslamicUpdatesViewModel>(IslamicUpdatesViewModel::class.java) {
    /**
     * Each call resolves navigation, the set-shown use case and analytics from their providers and
     * returns a new view model.
     */
    override fun get() = IslamicUpdatesViewModel(navigation.get(), setShown.get(), analytics.get())
}
