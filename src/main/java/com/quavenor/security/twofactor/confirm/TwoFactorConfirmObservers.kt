package com.quavenor.security.twofactor.confirm

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import unnamed.FragmentTwoFactorConfirmBinding

/** Shows the code check's error under the field (blank: the info line hides). */
class ErrorTextObserver(val binding: FragmentTwoFactorConfirmBinding) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val text = value as String?
        binding.infoText.text = text.orEmpty()
        binding.info.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}

/** Confirm is usable only while the view model says so. */
class ClickableObserver(val binding: FragmentTwoFactorConfirmBinding) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value != null) {
            binding.confirm.isEnabled = value as Boolean
            binding.confirm.alpha = if (value) 1f else 0.5f
        }
    }
}

/** While the code is checked the field and Confirm are locked. */
class ProgressObserver : (Any?) -> Unit {
    var binding: FragmentTwoFactorConfirmBinding? = null

    override fun invoke(value: Any?) {
        val busy = value as Boolean? ?: return
        binding?.codeConfirmEdit?.isEnabled = !busy
    }
}

/** The typed code goes to the view model (Confirm follows its length); a new code hides the last error. */
class CodeTextWatcher(val binding: FragmentTwoFactorConfirmBinding, val fragment: TwoFactorConfirmFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.viewModel.onCodeChanged(s?.toString().orEmpty().trim())
    }
}
