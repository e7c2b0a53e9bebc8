package com.quavenor.portfolio.hor

import android.util.Log
import com.quavenor.bloc.trading.OrderBloc
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.dialog.confirmsell.ConfirmSellDialog

/**
 * Applies the ids confirmed in ConfirmSellDialog: positions are closed as a batch, orders one id
 * at a time.
 */
class ConfirmSellResultHandler(
    private val viewModel: PortfolioViewModel
) : Function2<ConfirmSellDialog.Type, List<String>, Unit> {

    override fun invoke(type: ConfirmSellDialog.Type, result: List<String>) {
        when (type) {
            ConfirmSellDialog.Type.POSITION -> {
                viewModel.sellPositions(result)
            }
            ConfirmSellDialog.Type.ORDER -> {
                // Only a single order is closed at a time
                val id = result.first()
                // Tied to the view model, so the close request is disposed when the view model is
                // cleared. Errors are logged.
                viewModel.disposeOnCleared(
                    OrderBloc.cancel(id)
                        .subscribeOn(RxSchedulers.background)
                        .subscribe({}, { Log.w(PortfolioViewModel.TAG, it) })
                )
            }
            else -> {}
        }
    }
}
