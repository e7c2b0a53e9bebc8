package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import androidx.annotation.StringRes

/** The descriptions of the amount and distance kinds for one side (take profit or stop loss). */
data class SellTypeTexts(@StringRes val pnlRes: Int, @StringRes val percentRes: Int)
