package com.quavenor.tradinghistory.details

import com.quavenor.portfolio.position.adapter.PositionGetters

/**
 * Builds the options of a history position's details dialog: instruments of the fourth instrument
 * type get their own options, every other position options from its data, profit and expiry.
 */
interface OptionsOnboardingTooltipsDelegate {
    fun createInstrumentOptions(position: PositionGetters, context: StrikeItem.Context): SimpleDialogOptions
    fun createOptions(data: Any?, position: PositionGetters, profit: Double, expired: Boolean): SimpleDialogOptions
}
