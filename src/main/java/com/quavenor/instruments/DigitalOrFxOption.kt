package com.quavenor.instruments

/**
 * An option bought on a strike: digital or FX. A deal buys the call or put instrument of its
 * [selectedStrike].
 */
interface DigitalOrFxOption : Instrument
