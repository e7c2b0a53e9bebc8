/*
 * Writes a formatted pair into the view model, the first text to amountState and the second to
 * priceState.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

internal fun BinaryInstrumentCallPutWidgetViewModelImpl.applyProfitAmountTexts(texts: Pair<String, String>) {
    val pair = texts
    val firstTexter = pair.first
    val secondTexter = pair.second
    this.amountState.value = firstTexter
    this.priceState.value = secondTexter
}
