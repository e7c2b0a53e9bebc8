/*
 * Click action that opens the currency conversion screen for a closed position inside the popup
 * container, using the fragment passed as the argument.
 */
package com.quavenor.tradinghistory.details

import com.quavenor.R
import com.quavenor.core.ResourceUtils
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.currency_conversion.ClosedPositionParams
import com.quavenor.portfolio.position.Position
import navigation.AppNavigator

internal class CurrencyConversionDetailsAction (
    private val router: PositionDetailsRouter,
    private val position: Position
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        // Any argument other than an IQFragment throws ClassCastException here.
        val fragment = p1 as IQFragment
        ResourceUtils.navigation()
        val currencyConversion = ClosedPositionParams(position)
        AppNavigator.open(
            fragment,
            router.currencyConversionScreens.closedPosition(currencyConversion),
            containerId = R.id.popup
        )
    }
}
