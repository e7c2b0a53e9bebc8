package selectionerrors

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel
import logging.Logger
import navigator.Navigator

/** Logs the failed selection change, then posts the caller's navigation all the same. */
@Suppress("UNUSED_PARAMETER")
class SelectionErrorHandler(
    id: Int,
    private val viewModel: TrailingNewEducationViewModel,
    private val onResult: (Navigator) -> ((IQFragment) -> Unit)
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.e(error)
        viewModel.navigationUseCase.commands.postValue(onResult(viewModel.navigationUseCase.navigator))
    }
}
