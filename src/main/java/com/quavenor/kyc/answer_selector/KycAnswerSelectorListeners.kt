package com.quavenor.kyc.answer_selector

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import unnamed.AnswerSelectorViewModel
import unnamed.ClickListener
import unnamed.VerifySideItemBinding

/** The component's factory: the companion itself ([KycAnswerSelectorComponent.create]). */
internal val KycAnswerSelectorComponent.Companion.factory: KycAnswerSelectorComponent.Companion get() = this

/** The picker's request key and its result's key (a [KycAnswerSelectorResult]) in the fragment result. */
const val KYC_ANSWER_SELECTOR_REQUEST = "KycAnswerSelectorFragment.REQUEST"
const val KYC_ANSWER_SELECTOR_RESULT = "KycAnswerSelectorFragment.RESULT"

/** Takes the picker away. */
private fun close(picker: Fragment) {
    if (picker.isAdded) picker.parentFragmentManager.beginTransaction().remove(picker).commit()
}

/** A checked answer is the pick: it goes back to the caller as a [KycAnswerSelectorResult] and the picker closes. */
internal fun KycAnswerSelectorFragment.Companion.AnswerCheckedListener(viewModel: AnswerSelectorViewModel, key: String) =
    CompoundButton.OnCheckedChangeListener { button, checked ->
        if (checked) {
            viewModel.selectedAnswer = key
            val picker = FragmentManager.findFragment<Fragment>(button)
            picker.parentFragmentManager.setFragmentResult(KYC_ANSWER_SELECTOR_REQUEST, bundleOf(KYC_ANSWER_SELECTOR_RESULT to KycAnswerSelectorResult(key)))
            close(picker)
        }
    }

/** The search text filters the answers. */
internal class SearchTextWatcher(private val viewModel: AnswerSelectorViewModel) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = viewModel.search(s?.toString().orEmpty())
}

/** Clear empties the search and folds it back into the toolbar. */
internal class SearchClearClickListener(private val binding: VerifySideItemBinding) : ClickListener(0) {
    override fun onClicked(v: View) {
        binding.searchEdit.setText("")
        binding.searchEdit.visibility = View.GONE
        binding.space.visibility = View.VISIBLE
        binding.closeBtn.visibility = View.VISIBLE
    }
}

/** Close leaves the picker with nothing picked. */
internal class CloseClickListener(@Suppress("unused") private val viewModel: AnswerSelectorViewModel) : ClickListener(0) {
    override fun onClicked(v: View) = close(FragmentManager.findFragment<Fragment>(v))
}

/** Errors the picker's model reports are logged. */
internal fun IQFragment.handleEvent(errors: LiveData<Throwable>) =
    errors.observe(viewLifecycleOwner) { android.util.Log.w("KycAnswerSelector", it) }
