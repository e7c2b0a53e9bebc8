package com.quavenor.charttools

import com.quavenor.deposit.failure.DepositFailureViewModel
import com.quavenor.depositchathint.data.requests.DepositChatHintResponse

/** Passes chat-hint events ([kind] 2) to the deposit failure screen's view model. */
class ViewModelEventHandler(private val viewModel: DepositFailureViewModel, @Suppress("unused") private val kind: Int) :
    (DepositChatHintResponse) -> Unit {
    override fun invoke(event: DepositChatHintResponse) = viewModel.onChatHint(event)
}
