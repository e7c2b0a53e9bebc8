/*
 * Ignores the requested class and builds the second education's view model through the component's
 * newEducationFactoryProvider. That provider is fetched afresh on each create and is handed the
 * shared panel.
 */
package trailingdi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import educationpanel.EducationRightPanelUseCase

/** Makes the second education's view model over the shared [panel]. */
class NewEducationViewModelFactory(
    private val factory: DaggerTrailingOptionComponent.ViewModelFactory,
    private val panel: EducationRightPanelUseCase
) : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked, so any requested class receives the new education view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        factory.component.newEducationFactoryProvider.get().create(panel) as T
}
