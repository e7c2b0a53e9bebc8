/*
 * Routes each portfolio list action to a screen or dialog. Detail actions open a details page in
 * the host's left panel. Open-instrument and open-asset actions select the asset in the trade room
 * and close the host. Sell confirmations go to the delegate's confirm-sell dialog helper, and
 * TP/SL actions open the isolated TP/SL dialog in the popup container. The host, helper and
 * navigation all come from the delegate, so the handler keeps no state of its own.
 */
package com.quavenor.portfolio.hor

import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.dialog.confirmsell.ConfirmSellDialog
import com.quavenor.fragment.leftpanel.LeftPanelNavigator
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.isolated.IsolatedTpslDialog
import com.quavenor.traderoom.TradeRoomViewModel
import navigation.AppNavigator

internal class PortfolioActionHandler(
    private val delegate: PortfolioPositionsDelegate
) : Function1<PortfolioAction, Unit> {

    override fun invoke(action: PortfolioAction) {
        when (action) {
            is PortfolioAction.ShowPositionDetails -> {
                CoreServices.analytics()
                LeftPanelNavigator.open(
                    delegate.host,
                    PortfolioDetailsFragment.PortfolioDetailsNavigation.positionDetails(action.position)
                )
            }
            is PortfolioAction.ShowOrderDetails -> {
                CoreServices.analytics()
                LeftPanelNavigator.open(
                    delegate.host,
                    PortfolioDetailsFragment.PortfolioDetailsNavigation.orderDetails(action.order)
                )
            }
            is PortfolioAction.OpenInstrument -> {
                CoreServices.analytics()
                val source = delegate.host
                // The activity is resolved with requireActivity before the host is closed, so the
                // trade room view model is read while the host is still attached.
                TradeRoomViewModel.get(source.requireActivity()).selectAsset(action.assetId, action.instrumentType, false)
                source.close()
            }
            is PortfolioAction.ConfirmOrderSell -> {
                // An order confirmation always carries a one-id list, which matches the
                // single-order cancel in the sell result handler.
                delegate.confirmSellDialogHelper.show(ConfirmSellDialog.Type.ORDER, action.title, listOf(action.id), action.instrumentType)
            }
            is PortfolioAction.ConfirmPositionSell -> {
                // A position without an id still yields a one-entry list, with an empty string in
                // place of the id.
                delegate.confirmSellDialogHelper.show(ConfirmSellDialog.Type.POSITION, action.title, listOf(action.id ?: ""), action.instrumentType)
            }
            is PortfolioAction.ConfirmSell -> {
                // A bulk sell passes all its position ids at once, and activeId, or an empty
                // string, fills the title argument.
                delegate.confirmSellDialogHelper.show(ConfirmSellDialog.Type.POSITION, action.activeId ?: "", action.positionIds, action.instrumentType)
            }
            is PortfolioAction.OpenAsset -> {
                TradeRoomViewModel.get(delegate.host.requireActivity()).selectAsset(action.assetId, action.instrumentType, false)
                delegate.host.close()
            }
            is PortfolioAction.OrderTpsl -> {
                // The built TP/SL dialog, as the details screen opens it (the hor and the older
                // margin dialogs, which flag "cfd-forex-ux-ui-improv-tpsl" chose between, stay out
                // of the build).
                AppNavigator.open(delegate.host, IsolatedTpslDialog.navEntry(action.order, TpslChangeSource.PORTFOLIO), containerId = R.id.popup)
            }
            is PortfolioAction.PositionTpsl -> {
                // Same dialog as for orders, but built from a position, again with the portfolio
                // as change source.
                AppNavigator.open(delegate.host, IsolatedTpslDialog.navEntry(action.position, TpslChangeSource.PORTFOLIO), containerId = R.id.popup)
            }
        }
    }
}
