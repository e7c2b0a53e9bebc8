/*
 * Supplies navigator entries for the screens reached from a history position's details. The
 * default builds the currency-conversion screen for a closed position.
 */
package com.quavenor.tradinghistory.details

import android.os.Bundle
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.currency_conversion.ClosedPositionParams
import com.quavenor.portfolio.currency_conversion.CurrencyConversionDetailsFragment

/** Screens opened from a history position's details. */
interface PositionDetailsRouter {
    val currencyConversionScreens: CurrencyConversionScreens

    /** The currency-conversion details screen, given its "params". */
    interface CurrencyConversionScreens {
        fun closedPosition(params: ClosedPositionParams): NavigatorEntry
    }

    companion object {
        /**
         * A stateless singleton; its entries depend only on the params passed in.
         */
        val default: PositionDetailsRouter = object : PositionDetailsRouter {
            override val currencyConversionScreens = object : CurrencyConversionScreens {
                // Each call builds a fresh bundle holding the params under "params" and uses the
                // class name as the entry's third value.
                override fun closedPosition(params: ClosedPositionParams): NavigatorEntry = NavigatorEntry.from(
                    CurrencyConversionDetailsFragment::class.java,
                    Bundle().apply { putParcelable("params", params) },
                    CurrencyConversionDetailsFragment::class.java.name
                )
            }
        }
    }
}
