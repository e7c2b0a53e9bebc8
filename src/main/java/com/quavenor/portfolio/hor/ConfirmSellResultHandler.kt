package com.quavenor.portfolio.hor

import com.quavenor.ConsumerAdapter
import com.quavenor.bloc.trading.OrderBloc
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.dialog.confirmsell.ConfirmSellDialog
import com.quavenor.helper.ErrorLogger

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
                viewModel.closePositions(result)
            }
            ConfirmSellDialog.Type.ORDER -> {
                // Only a single order is closed at a time
                val id = result.first()
                // Tied to the view model, so the close request is disposed when the view model is
                // cleared. Errors go to ErrorLogger.
                viewModel.disposeOnClear(
                    OrderBloc.closeOrder(id)
                        .m(RxSchedulers.background)
                        .j(
                            ErrorLogger(1),
                            ConsumerAdapter(CloseOrderFunction, 25)
                        )
                )
            }
            else -> {}
        }
    }
}
