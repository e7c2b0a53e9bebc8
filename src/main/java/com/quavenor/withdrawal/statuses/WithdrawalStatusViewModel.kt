/*
 * Builds one screen description for a finished or pending withdrawal from the invoice it is given,
 * choosing the icon, title, optional message, verification flag and buttons from the invoice
 * status. The description is computed once, when the view model is constructed, by
 * createDataByStatus and kept in a Compose state that is exposed read-only through data. The
 * button factories wrap WithdrawalRouter calls, so a button tap goes straight to the router given
 * at construction.
 */
package com.quavenor.withdrawal.statuses

import androidx.annotation.DrawableRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import buttons.StatusButton
import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.ResourceMessage
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice.Status.CANCELLED
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice.Status.FAILED
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice.Status.IN_PROGRESS
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice.Status.PENDING_VERIFICATION
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice.Status.SUCCESS
import com.quavenor.core.util.MoneyFormatter
import com.quavenor.withdrawal.presentation.WithdrawalRouter

/**
 * Both constructor values are fixed for the view model's lifetime, so a status change on the
 * server needs a new instance to be shown.
 */
class WithdrawalStatusViewModel(
  private val withdrawalInvoice: WithdrawalInvoice,
  private val router: WithdrawalRouter
) : ViewModel() {

  /**
   * A null message or secondaryButton marks statuses that have no text under the title or only one
   * button.
   */
  data class WithdrawalStatusData(
    @DrawableRes val iconResource: Int,
    val title: ButtonText,
    val message: ButtonText?,
    val showVerificationMessage: Boolean,
    val primaryButton: StatusButton<WithdrawalStatusButtonColor>,
    val secondaryButton: StatusButton<WithdrawalStatusButtonColor>?
  )

  /**
   * Constructor properties are assigned before this initializer runs, so createDataByStatus can
   * read the invoice and router here.
   */
  private val state: MutableState<WithdrawalStatusData> = mutableStateOf(createDataByStatus())

  /**
   * No setter exists and nothing in the class writes to state again, so data always returns the
   * value built at construction.
   */
  val data: WithdrawalStatusData
    get() = state.value

  /**
   * Text is passed as a lambda, so the string resource is resolved only when the lambda is
   * invoked, and onClick is bound to the constructor's router.
   */
  fun tradeButton(): StatusButton<WithdrawalStatusButtonColor> {
    return StatusButton(
      text = { ButtonText.fromResource(R.string.btn_trade) },
      colorStyle = WithdrawalStatusButtonColor.SUCCESS,
      onClick = router::openTrade
    )
  }

  /**
   * Unlike the trade button, this button and the history button pass a null colour style.
   */
  fun contactSupportButton(): StatusButton<WithdrawalStatusButtonColor> {
    return StatusButton(
      text = { ButtonText.fromResource(R.string.btn_contact_support) },
      colorStyle = null,
      onClick = router::contactSupport
    )
  }

  fun withdrawalHistoryButton(): StatusButton<WithdrawalStatusButtonColor> {
    return StatusButton(
      text = { ButtonText.fromResource(R.string.btn_withdrawal_history) },
      colorStyle = null,
      onClick = router::openWithdrawalHistory
    )
  }

  /**
   * The amount, formatted with the invoice's own currency, is computed once and reused in the
   * SUCCESS, IN_PROGRESS, FAILED and CANCELLED titles.
   */
  private fun createDataByStatus(): WithdrawalStatusData {
    val amount = MoneyFormatter.format(withdrawalInvoice.amount, currency = withdrawalInvoice.currency, not = true)
    val payoutMethod = withdrawalInvoice.payoutMethod
    val verification = withdrawalInvoice.payoutVerification
    // Comparing with true turns a missing user summary into false, so a null userSummary hides the
    // verification message just like an unverified user.
    val isVerified = withdrawalInvoice.userSummary?.isVerified() == true

    // Statuses not named here fall to the else branch, which shows the failure layout with the
    // invoice's statusMessage.
    return when (withdrawalInvoice.status) {
      SUCCESS -> WithdrawalStatusData(
        iconResource = R.drawable.withdrawal_ic_state_success,
        title = ButtonText.fromResource(R.string.title_withdrawal_success, amount),
        message = null,
        showVerificationMessage = isVerified,
        primaryButton = tradeButton(),
        secondaryButton = withdrawalHistoryButton()
      )

      // This shares the success icon, title and buttons and only adds a processing-time message.
      IN_PROGRESS -> WithdrawalStatusData(
        iconResource = R.drawable.withdrawal_ic_state_success,
        title = ButtonText.fromResource(R.string.title_withdrawal_success, amount),
        message = ButtonText.fromResource(
          R.string.message_withdrawal_processing_time,
          "TODO: Complete after server integration"
        ),
        showVerificationMessage = isVerified,
        primaryButton = tradeButton(),
        secondaryButton = withdrawalHistoryButton()
      )

      // Here the title carries no amount, the message is null when either the verification or its
      // description is missing, and the verification flag is forced off.
      PENDING_VERIFICATION -> WithdrawalStatusData(
        iconResource = R.drawable.withdrawal_ic_warning,
        title = ResourceMessage(R.string.title_confirm_payment_details),
        message = verification?.description?.let(ButtonText::fromString),
        showVerificationMessage = false,
        primaryButton = StatusButton(
          text = { ButtonText.fromResource(R.string.btn_confirm_payment_details) },
          colorStyle = WithdrawalStatusButtonColor.ERROR,
          onClick = {
            router.confirmPaymentDetails(withdrawalInvoice.verificationId)
          }
        ),
        secondaryButton = null
      )

      // The failure text comes from the invoice error's description, and support is offered as the
      // main action.
      FAILED -> WithdrawalStatusData(
        iconResource = R.drawable.ic_cross_error,
        title = ButtonText.fromResource(R.string.title_withdrawal_failed_n1, amount),
        message = withdrawalInvoice.error?.description?.let(ButtonText::fromString),
        showVerificationMessage = isVerified,
        primaryButton = contactSupportButton(),
        secondaryButton = withdrawalHistoryButton()
      )

      // This shares the failure icon and title, but offers trading instead of support as the main
      // action.
      CANCELLED -> WithdrawalStatusData(
        iconResource = R.drawable.ic_cross_error,
        title = ButtonText.fromResource(R.string.title_withdrawal_failed_n1, amount),
        message = ResourceMessage(R.string.message_withdrawal_was_cancelled),
        showVerificationMessage = isVerified,
        primaryButton = tradeButton(),
        secondaryButton = withdrawalHistoryButton()
      )

      FAILED -> WithdrawalStatusData(
        iconResource = R.drawable.ic_cross_error,
        title = ButtonText.fromResource(R.string.title_withdrawal_failed_n1, amount),
        message = withdrawalInvoice.statusMessage?.let(ButtonText::fromString),
        showVerificationMessage = isVerified,
        primaryButton = contactSupportButton(),
        secondaryButton = withdrawalHistoryButton()
      )

      else -> WithdrawalStatusData(
        iconResource = R.drawable.ic_cross_error,
        title = ButtonText.fromResource(R.string.title_withdrawal_failed_n1, amount),
        message = withdrawalInvoice.statusMessage?.let(ButtonText::fromString),
        showVerificationMessage = isVerified,
        primaryButton = contactSupportButton(),
        secondaryButton = withdrawalHistoryButton()
      )
    }
  }
}
