package com.quavenor.deposit.dark.bonus.failed

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import com.quavenor.deposit.navigator.DepositNavigatorFragment

/** Close: the whole deposit flow leaves its host's stack. */
internal class OnCloseClick(private val viewModel: FailedBonusViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = viewModel.depositNavigatorViewModel.navigationEvents.postValue {
        it.parentFragmentManager.popBackStack()
    }
}

/** Continue deposit: the payment goes on without the bonus, as its answer says. */
internal class OnContinueClick(private val viewModel: FailedBonusViewModel) : View.OnClickListener {
    override fun onClick(v: View?) =
        viewModel.depositPayViewModel.handlePayResponse(viewModel.args.response, viewModel.args.depositParams, null)
}

/** Try again: back to the step the payment started from. */
internal class OnTryAgainClick(private val viewModel: FailedBonusViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = viewModel.depositNavigatorViewModel.navigationEvents.postValue {
        (it as DepositNavigatorFragment).childFragmentManager.popBackStack()
    }
}

/** Back leaves the screen as Try again does. */
internal class OnBackPressed(
    @Suppress("unused") private val dispatcher: OnBackPressedDispatcher,
    private val viewModel: FailedBonusViewModel,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = OnTryAgainClick(viewModel).onClick(null)
}
