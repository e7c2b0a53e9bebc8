/*
 * Builds AvailablePromocodesViewModel for a ViewModelProvider. Each dependency is pulled from its
 * Provider only inside create, so nothing is resolved until the view model is first requested. The
 * modelClass argument is not consulted, and every request returns this same view model type.
 */
package promocodes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.CommonProvider
import com.quavenor.deposit.dark.perform.promocode.available.AvailablePromocodesViewModel
import com.quavenor.deposit.dark.perform.promocode.input.PromocodeInputNavigation
import com.quavenor.new_year_theme.ChristmasSettings
import javax.inject.Provider
import navigation.NavigationChannel
import usecase.TimeLeftUseCase
import w30.PromocodeAnalytics
import x30.PromocodeRepository

/** Makes the list of the user's available promo codes' view model from the graph's parts. */
internal class AvailablePromocodesViewModelFactory(
    private val repository: Provider<PromocodeRepository>,
    private val timeLeftUseCase: Provider<TimeLeftUseCase>,
    private val errorParser: Provider<CommonProvider>,
    private val analytics: Provider<PromocodeAnalytics>,
    private val navigation: Provider<NavigationChannel<PromocodeInputNavigation>>,
    private val christmasSettings: Provider<ChristmasSettings>,
) : ViewModelProvider.Factory {

    /**
     * The cast compiles for any T because T is erased at runtime; the object returned is always an
     * AvailablePromocodesViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AvailablePromocodesViewModel(
        repository.get(),
        timeLeftUseCase.get(),
        errorParser.get(),
        analytics.get(),
        navigation.get(),
        christmasSettings.get(),
    ) as T
}
