package thanks

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/**
 * The staking thanks screen: the "don't show again" box, back, and finish, which first remembers
 * the box when it is checked.
 */
class ThanksViewModel(
    private val dependencies: ThanksDependencies,
    private val isRealAccount: Boolean
) : ViewModel() {

    val checkBoxState: MutableState<Boolean> = mutableStateOf(false)

    fun toggleCheckBox() {
        checkBoxState.value = !checkBoxState.value
    }

    fun onBackClicked() = dependencies.back()

    fun onFinishClicked() {
        if (checkBoxState.value) dependencies.hideThanks(isRealAccount)
        dependencies.finish()
    }
}
