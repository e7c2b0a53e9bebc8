/*
 * dataStream returns a function that turns each StrikeItem into SimpleDialogOptions built by the
 * delegate; the position's instrument type ordinal selects which delegate method is called.
 */
package com.quavenor.tradinghistory.details

class PositionDetailsDataUseCaseImpl(
    private val delegate: OptionsOnboardingTooltipsDelegate
) {
    fun dataStream(): (StrikeItem) -> SimpleDialogOptions = { item ->
        val position = item.position
        // Instrument type with ordinal 3 gets its own options
        when (position.getInstrumentType().ordinal) {
            3 -> delegate.createInstrumentOptions(position, item.context)
            else -> delegate.createOptions(item.context.data, position, item.profit, item.expired)
        }
    }
}
