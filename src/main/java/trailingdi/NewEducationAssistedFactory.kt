/*
 * Builds the second education's view model around a panel use case that the caller supplies. Every
 * other dependency is resolved from the creator's providers at the moment create runs. Analytics
 * is wrapped in a new TrailingOptionsAnalytics for each view model.
 */
package trailingdi

import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel
import com.quavenor.trailing_options.data.TrailingOptionsAnalytics
import educationpanel.EducationRightPanelUseCase
import educationpanel.NewEducationViewModelCreator

/** The second education's view model factory, over [creator]. */
class NewEducationAssistedFactory(val creator: NewEducationViewModelCreator) {
    /** A new view model sharing [panel]. */
    fun create(panel: EducationRightPanelUseCase): TrailingNewEducationViewModel = with(creator) {
        // Each call runs get on every provider, and the arguments must stay in the order of this
        // constructor.
        TrailingNewEducationViewModel(
            panel, navigation.get(), instrumentRepository.get(), instrumentManager.get(), portfolioManager.get(),
            tabInfoProvider.get(), prefsProvider.get(), features.get(), TrailingOptionsAnalytics(analytics.get())
        )
    }
}
