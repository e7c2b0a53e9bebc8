package com.quavenor.profile.account.delete.confirmation

import android.view.View
import unnamed.ConfirmationViewModel

/** "Confirm deletion" sends the request. */
class ConfirmClickListener(private val viewModel: ConfirmationViewModel) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.onConfirmDeletion()
}

/** Cancel goes back to the questionnaire. */
class CancelClickListener(private val viewModel: ConfirmationViewModel) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.onCancel()
}
