package steps

import com.quavenor.R
import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel
import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel.State
import com.quavenor.dialog.trailingoption.version2.TrailingNewEducationViewModel.Step
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/**
 * The second trailing education's state for the current step: the first step asks to choose the
 * trailing option, the second (or a chosen option) tells how to close the hint and shows the close button.
 */
@Suppress("UNUSED_PARAMETER")
class StepStateSwitch(private val viewModel: TrailingNewEducationViewModel, id: Int) : Function<Boolean, Publisher<State>> {
    override fun apply(selected: Boolean): Publisher<State> = viewModel.stepProcessor.map { step ->
        if (step == Step.STEP1 && !selected) State(R.string.trailing_new_education_step1, false)
        else State(R.string.trailing_new_education_step2, true)
    }
}
