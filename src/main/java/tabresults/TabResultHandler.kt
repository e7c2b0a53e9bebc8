package tabresults

import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel
import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel.Step

/** A tab whose trailing option is already chosen moves the education to its second step. */
@Suppress("UNUSED_PARAMETER")
class TabResultHandler(private val viewModel: TrailingNewEducationViewModel, id: Int) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        if (selected) viewModel.stepProcessor.offer(Step.STEP2)
    }
}
