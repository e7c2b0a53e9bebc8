/*
 * When the selection change completes, builds the navigation from onResult with the view model's
 * navigator and posts it to the view model's navigation commands.
 */
package selectionresults

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel
import navigator.Navigator

/** Posts the caller's navigation once the selection changed. */
@Suppress("UNUSED_PARAMETER")
class SelectionResultHandler(
    id: Int,
    private val viewModel: TrailingNewEducationViewModel,
    private val onResult: (Navigator) -> ((IQFragment) -> Unit)
) : () -> Unit {
    override fun invoke() {
        viewModel.navigationUseCase.commands.postValue(onResult(viewModel.navigationUseCase.navigator))
    }
}
