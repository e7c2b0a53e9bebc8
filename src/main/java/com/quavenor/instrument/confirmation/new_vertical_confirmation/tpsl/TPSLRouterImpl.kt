/*
 * Builds a navigation action that opens a single-choice dialog for picking how a take profit or
 * stop loss is set. The returned lambda finds the enclosing stack navigator from the fragment it
 * receives. It then builds three selectable items with analytics data, wraps them in selection
 * params, and pushes the dialog the factory creates. Nothing is shown until the lambda is invoked
 * with a fragment.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.findAncestor as findParentOfType
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.BaseStackNavigatorFragment
import com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection.OneItemSelectionDialogFactory
import com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection.OneItemSelectionParams
import com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection.SelectableItem
import com.quavenor.instrument.confirmation.new_vertical_confirmation.toAnalyticsString as toEventValue

class TPSLRouterImpl(private val dialogFactory: OneItemSelectionDialogFactory) : TPSLRouter {

    /**
     * isTakeProfit chooses the result key, block name and subtitle texts. Items are added in the
     * order PNL, PRICE, PERCENT, each with its enum ordinal as id. selectedPosition is passed as
     * selectedType.ordinal, the same number used as that kind's item id. The block name, asset id
     * and instrument type feed both the per-item event data and the dialog's own event data.
     */
    override fun openTypeSelectionDialog(
        assetId: Int,
        instrumentType: InstrumentType,
        selectedType: TPSLKind,
        isTakeProfit: Boolean
    ): (IQFragment) -> Unit = {
        val baseStackNavigator =
            it.findParentOfType(BaseStackNavigatorFragment::class.java, true)

        val tag = if (isTakeProfit) "TAKE_PROFIT_KEY" else "STOP_LOSS_KEY"
        val blockName = if (isTakeProfit) "take_profit" else "stop_loss"
        val items = ArrayList<SelectableItem>()
        val r = if (isTakeProfit) {
            // Take-profit subtitles refer to profit and to the price going up. PRICE uses one
            // shared subtitle in both modes, so only the PNL and PERCENT texts vary.
            SellTypeTexts(
                pnlRes = R.string.sell_if_profit_is,
                percentRes = R.string.sell_if_price_goes_up_by,
            )
        } else {
            // Stop-loss subtitles refer to loss and to the price going down.
            SellTypeTexts(
                pnlRes = R.string.sell_if_loss_is,
                percentRes = R.string.sell_if_price_goes_down_by,
            )
        }
        val createEventData = TPSLEventDataCreator(blockName, assetId, instrumentType)
        TPSLKind.PNL.let { items.add(SelectableItem(it.ordinal, R.string.amount, r.pnlRes, createEventData(it.toEventValue()))) }
        TPSLKind.PRICE.let { items.add(SelectableItem(it.ordinal, R.string.price_level, R.string.sell_when_price_hits, createEventData(it.toEventValue()))) }
        TPSLKind.PERCENT.let { items.add(SelectableItem(it.ordinal, R.string.distance, r.percentRes, createEventData(it.toEventValue()))) }

        val params = OneItemSelectionParams(
            key = tag,
            openEventPath = "ty-ui/pg-mobile/p-qcm_traderoom/o-traderoom_pannel/m-choose_type/tr-click",
            items = items,
            selectedPosition = selectedType.ordinal,
            closeEventPath = "ty-ui/pg-mobile/p-qcm_traderoom/o-traderoom_pannel/m-cancel_button/tr-click",
            eventData = mapOf(
                "block_name" to blockName,
                "asset_id" to assetId,
                "instrument_type" to instrumentType,
            ),
        )

        val testDialogFactory = dialogFactory.create(params)
        baseStackNavigator.navigator().push(testDialogFactory, true)
    }
}
