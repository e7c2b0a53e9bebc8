/*
 * Shows the view model's cancel-in-progress flag on the cancel button. A null value changes
 * nothing. True shows the spinner, disables the button and blanks and dims its label. False undoes
 * all of that.
 */
package com.quavenor.deposit_bonus.ui.details

import android.view.View
import com.quavenor.R
import unnamed.DepositBonusDetailsBinding

internal class CancelProgressBinder(
    private val binding: DepositBonusDetailsBinding,
    private val dialog: DepositBonusDetailsDialog
) : (Boolean?) -> Unit {
    override fun invoke(progress: Boolean?) {
        val progress = progress ?: return
        with(binding) {
            cancelBtnProgress.visibility = if (progress) View.VISIBLE else View.GONE
            cancelBtn.isEnabled = !progress
            cancelBtnText.alpha = if (progress) 0.7f else 1f
            cancelBtnText.text = if (progress) "" else dialog.getString(R.string.cancel_bonus)
        }
    }
}
