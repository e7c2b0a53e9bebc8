package com.quavenor.portfolio.hor

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position

/** What the horizontal portfolio asks its host screen to do. */
sealed class PortfolioAction {
    /** Open a position's details in the left panel. */
    data class ShowPositionDetails(val position: Position) : PortfolioAction()

    /** Open a pending order's details in the left panel. */
    data class ShowOrderDetails(val order: Order) : PortfolioAction()

    /** Open the instrument in the trade room and close the portfolio. */
    data class OpenInstrument(val assetId: Int, val instrumentType: InstrumentType) : PortfolioAction()

    /** Open an invest asset. */
    data class OpenAsset(val instrumentType: InstrumentType, val assetId: Int) : PortfolioAction()

    /** Ask to confirm cancelling a pending order. */
    data class ConfirmOrderSell(val id: String, val title: String, val subtitle: String, val instrumentType: InstrumentType) : PortfolioAction()

    /** Ask to confirm closing a position (or several, under one id). */
    data class ConfirmPositionSell(val id: String?, val title: String, val subtitle: String, val instrumentType: InstrumentType) :
        PortfolioAction()

    /** Ask to confirm selling the listed positions of one instrument type. */
    data class ConfirmSell(val instrumentType: InstrumentType, val activeId: String?, val positionIds: List<String>) :
        PortfolioAction()

    /** Edit a pending order's take profit and stop loss. */
    data class OrderTpsl(val order: Order) : PortfolioAction()

    /** Edit a position's take profit and stop loss. */
    data class PositionTpsl(val position: Position) : PortfolioAction()
}
