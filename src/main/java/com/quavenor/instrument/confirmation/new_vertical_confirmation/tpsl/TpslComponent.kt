/*
 * Builds the take-profit/stop-loss component for a fragment. It wires a factory, an app context
 * provider, a preference store and the order parameters into one implementation. The ids of a
 * position or an active order are read from the given source according to its type.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.core.ui.fragment.IQFragment
import prefs.PrefsStoreFactory
import app.ApplicationProvider
import le.AppContextFactory
import ne.BackPressedHelper
import tpslstate.TpslStateProvider
import trading.ActiveTpslSource
import trading.TpslSource
import trading.PositionTpslSource
import tpsl.PricingSource
import tpsl.TpslComponentImpl
import tpsl.TpslFactory

interface TpslComponent {
    val viewModelProvider: TpslViewModelProvider
    val stateProvider: TpslStateProvider
    val pricingSource: PricingSource

    companion object {
        fun create(
            fragment: IQFragment,
            assetId: Int,
            instrumentType: InstrumentType,
            isTakeProfit: Boolean,
            orderSide: OrderSide,
            tpslSource: TpslSource
        ): TpslComponent {
            val appComponent = ApplicationProvider.getAppComponent(BackPressedHelper.requireContext(fragment))
            // The safe cast with orEmpty gives an empty id when the source is of another type, so
            // a mismatched source throws no exception here.
            val positionId = (tpslSource as? PositionTpslSource)?.id.orEmpty()
            val activeId = (tpslSource as? ActiveTpslSource)?.id.orEmpty()
            val appContextProvider = AppContextFactory.create(appComponent)

            // The arguments are positional, and activeId comes before positionId, so swapping
            // those two lines would pass each id into the other's slot without any error.
            return TpslComponentImpl(
                TpslFactory(),
                appContextProvider,
                PrefsStoreFactory.create(appComponent),
                orderSide,
                isTakeProfit,
                instrumentType,
                tpslSource,
                activeId,
                positionId,
                assetId
            )
        }
    }
}
