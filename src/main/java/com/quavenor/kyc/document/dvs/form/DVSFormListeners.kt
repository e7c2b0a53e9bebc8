package com.quavenor.kyc.document.dvs.form

import android.view.View
import com.quavenor.core.LazyString
import unnamed.DVSFormViewModel
import unnamed.DvsFormBinding

/** The form's components are made through the companion itself ([DVSFormComponent.create]). */
val DVSFormComponent.Companion.factory: DVSFormComponent.Companion get() = this

/** A failed send's text is shown as the form's message. */
class ErrorDialogListener(private val viewModel: DVSFormViewModel) : (LazyString?) -> Unit {
    override fun invoke(error: LazyString?) {
        if (error != null) viewModel.onError(error)
    }
}

/** While the form is being sent its continue button is disabled. */
class ProgressListener(private val binding: DvsFormBinding) : (Boolean?) -> Unit {
    override fun invoke(submitting: Boolean?) {
        binding.continueBtn.button.isEnabled = submitting != true
    }
}

/** The continue button sends the form. */
class SubmitClickListener(private val viewModel: DVSFormViewModel) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.submit()
}
