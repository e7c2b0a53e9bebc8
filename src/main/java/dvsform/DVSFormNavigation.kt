package dvsform

import androidx.core.os.bundleOf
import com.quavenor.core.microservices.configuration.response.State
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.answer_selector.KycAnswerSelectorFragment
import com.quavenor.kyc.answer_selector.KycAnswerSelectorParams
import com.quavenor.kyc.answer_selector.KYC_ANSWER_SELECTOR_REQUEST
import com.quavenor.kyc.answer_selector.KYC_ANSWER_SELECTOR_RESULT
import com.quavenor.kyc.answer_selector.KycAnswerSelectorResult
import com.quavenor.kyc.selection.KycSelectionViewModel
import livedata.LiveEvent

/**
 * Where the DVS form leads: back out of the form once it is matched, or to the state picker. Each
 * navigation posted to [events] runs once on the observing form screen.
 */
class DVSFormNavigation {
    private val commands = LiveEvent<(IQFragment) -> Unit>()

    fun events(): LiveEvent<(IQFragment) -> Unit> = commands

    /** Leaves the form. */
    fun dismiss() = commands.postValue { it.parentFragmentManager.popBackStack() }

    /** Opens the answer picker over the form with [states] (by code, the shown name). */
    fun showStates(states: List<State>) = commands.postValue { screen ->
        val items = LinkedHashMap(states.associate { it.shortName to it.name })
        val picker = KycAnswerSelectorFragment().apply {
            arguments = bundleOf("PARAMS" to KycAnswerSelectorParams(items, "", null))
        }
        // The picked state comes back as the picker's result and goes to the flow's selection.
        screen.parentFragmentManager.setFragmentResultListener(KYC_ANSWER_SELECTOR_REQUEST, screen.viewLifecycleOwner) { _, result ->
            @Suppress("DEPRECATION")
            result.getParcelable<KycAnswerSelectorResult>(KYC_ANSWER_SELECTOR_RESULT)?.let {
                KycSelectionViewModel[screen].selectedValue.value = it.selectedItem
            }
        }
        screen.parentFragmentManager.beginTransaction().add(screen.id, picker, STATE_PICKER_TAG).addToBackStack(null).commit()
    }

    companion object {
        const val STATE_PICKER_TAG = "dvs_state_picker"
    }
}
