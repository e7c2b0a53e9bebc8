/*
 * Describes the deletion-in-progress dialog: a height chosen by orientation, with the landscape
 * value larger, smaller text, a fixed title and the prebuilt styled message. It always has a
 * cancel-request action, plus a withdraw action only when the popup reports that withdrawal is
 * available.
 */
package com.quavenor.dialogs.accountdeletion

import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.getString
import com.quavenor.core.util.StyledTextBuilder
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.popups_api.DeletionProcessingPopup
import dismiss.DismissListener

/**
 * Configuration of the dialog on the pending account deletion request.
 */
class DeletionProcessingDialogConfig(
    isPortrait: Boolean,
    text: StyledTextBuilder,
    data: DeletionProcessingPopup,
    val listener: DismissListener
) : SimpleDialog.Config {

    override val height: Int = if (isPortrait) R.dimen.dp328 else R.dimen.dp450
    override val styling = SimpleDialog.defaultStyle.copy(textSize = R.dimen.sp14)
    override val title: CharSequence = getString(R.string.account_and_personal_data_deletion_requested)
    override val text = text.build()
    override val contentDescription: CharSequence? = null

    override val action1 =
        if (data.isWithdrawAvailable) WithdrawFundsAction()
        else null

    override val action2 = CancelRequestAction()

    override fun onAttach(fragment: Fragment) {}

    override fun onShown() {}

    /**
     * Not cancelable, so dismissal is left to the actions; however it ends, onDismiss forwards to
     * the listener.
     */
    override val isCancelable = false

    override fun onDismiss() {
        listener.onDismissed()
    }
}
