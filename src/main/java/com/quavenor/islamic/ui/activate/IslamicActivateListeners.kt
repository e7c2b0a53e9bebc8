package com.quavenor.islamic.ui.activate

import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.core.view.isVisible
import com.quavenor.popups_api.IPopup
import unnamed.IslamicActivateBinding

/** System back: back to the parent popup when there is one, else what close does. */
class IslamicActivateBackCallback(
    @Suppress("UNUSED_PARAMETER") dispatcher: OnBackPressedDispatcher,
    private val viewModel: IslamicActivateViewModel,
    private val backPopup: IPopup?
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = backPopup?.let(viewModel::back) ?: viewModel.close()
}

class IslamicActivateButtonListener(private val viewModel: IslamicActivateViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = viewModel.activate()
}

class IslamicActivateTermsListener(private val viewModel: IslamicActivateViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = viewModel.openTerms()
}

/** The back arrow, shown only with a parent popup. */
class IslamicActivateBackListener(
    private val viewModel: IslamicActivateViewModel,
    private val backPopup: IPopup?
) : View.OnClickListener {
    override fun onClick(v: View?) = backPopup?.let(viewModel::back) ?: viewModel.close()
}

class IslamicActivateCloseListener(private val viewModel: IslamicActivateViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = viewModel.close()
}

class IslamicActivateRetryListener(private val viewModel: IslamicActivateViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = viewModel.retry()
}

/** Puts the commission text into its view. */
class IslamicActivateCommissionObserver(private val commission: TextView) : (String?) -> Unit {
    override fun invoke(text: String?) {
        commission.text = text
    }
}

/** While activating, the button shows its progress instead of its text and takes no clicks. */
class IslamicActivateViewObserver(private val binding: IslamicActivateBinding) : (Boolean?) -> Unit {
    override fun invoke(activating: Boolean?) {
        val busy = activating == true
        binding.activateLayout.btnProgress.isVisible = busy
        binding.activateLayout.button.isVisible = !busy
        binding.activateLayout.root.isEnabled = !busy
    }
}
