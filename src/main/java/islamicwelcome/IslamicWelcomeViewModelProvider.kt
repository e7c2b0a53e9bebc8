/*
 * Builds the welcome popup's view model, which IslamicViewModelFactory matches by
 * IslamicWelcomeViewModel's class.
 */
package islamicwelcome

import com.quavenor.islamic.ui.welcome.IslamicWelcomeViewModel
import analytics.IslamicAnalytics
import islamicdi.ViewModelProviderOf
import islamicnavigation.IslamicNavigator
import javax.inject.Provider
import navigation.NavigationChannel
import usecase.GetIslamicCommissionUseCase
import usecase.SetIslamicShownUseCase
import usecase.ShouldShowIslamicMenuTooltipUseCase

/** Makes the welcome popup's view model. */
class IslamicWelcomeViewModelProvider(
    private val navigation: Provider<NavigationChannel<IslamicNavigator>>,
    private val shouldShowTooltip: ShouldShowIslamicMenuTooltipUseCase,
    private val setShown: Provider<SetIslamicShownUseCase>,
    private val getCommission: GetIslamicCommissionUseCase,
    private val analytics: Provider<IslamicAnalytics>
) : ViewModelProviderOf<IslamicWelcomeViewModel>(IslamicWelcomeViewModel::class.java) {
    /**
     * Navigation, set-shown and analytics come from their providers on each call. The tooltip and
     * commission use cases are the same instances every time, as the constructor received them.
     */
    override fun get() =
        IslamicWelcomeViewModel(navigation.get(), shouldShowTooltip, setShown.get(), getCommission, analytics.get())
}
