package com.quavenor.portfolio.hor

import com.quavenor.core.CoreServices
import com.quavenor.core.ext.act
import com.quavenor.dialog.confirmsell.ConfirmSellDialog
import com.quavenor.fragment.leftpanel.LeftPanelNavigator
import com.quavenor.fragment.rightpanel.margin.tpsl.MarginTpslDialog
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.tpsl.TpslHelper
import com.quavenor.tpsl.hor.ExistedDealTpslDialogArgs
import com.quavenor.tpsl.hor.HorMarginTpslDialog
import com.quavenor.traderoom.TradeRoomViewModel

/**
 * Routes each portfolio action to navigation, a sell confirmation or a TP/SL dialog, all opened
 * from delegate.host.
 */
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
                // The asset is selected on the view model obtained from the activity, not from the
                // host, so the selection is made before the host closes on the next line.
                TradeRoomViewModel.get(source.act()).selectAsset(action.assetId, action.instrumentType, false)
                source.close()
            }
            is PortfolioAction.ConfirmOrderSell -> {
                delegate.confirmSellDialogHelper.show(ConfirmSellDialog.Type.ORDER, action.id, action.title, action.subtitle)
            }
            is PortfolioAction.ConfirmPositionSell -> {
                // A null position id is passed on as an empty string; order ids are passed
                // unchanged.
                delegate.confirmSellDialogHelper.show(ConfirmSellDialog.Type.POSITION, action.id ?: "", action.title, action.subtitle)
            }
            is PortfolioAction.OrderTpsl -> {
                TpslHelper.prepare()
                val args = ExistedDealTpslDialogArgs.ExistedDealTpslArgsFactory.fromOrder(action.order)
                // The feature flag picks the dialog. The newer one is shown from the host
                // fragment, and the older one through the activity's fragment manager. Both get
                // the same args.
                if (CoreServices.features().isEnabled("cfd-forex-ux-ui-improv-tpsl")) {
                    HorMarginTpslDialog.HorMarginTpslNavigation.show(delegate.host, args)
                } else {
                    MarginTpslDialog.MarginTpslNavigation.show(delegate.host.act().supportFragmentManager, args)
                }
            }
            is PortfolioAction.PositionTpsl -> {
                TpslHelper.prepare()
                val args = ExistedDealTpslDialogArgs.ExistedDealTpslArgsFactory.fromPosition(action.position)
                // Same flag and branches as the order case above; keep the two in step.
                if (CoreServices.features().isEnabled("cfd-forex-ux-ui-improv-tpsl")) {
                    HorMarginTpslDialog.HorMarginTpslNavigation.show(delegate.host, args)
                } else {
                    MarginTpslDialog.MarginTpslNavigation.show(delegate.host.act().supportFragmentManager, args)
                }
            }
        }
    }
}
