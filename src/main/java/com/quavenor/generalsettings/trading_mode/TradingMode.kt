package com.quavenor.generalsettings.trading_mode

import androidx.annotation.StringRes
import com.quavenor.R

/** The margin trading interface the user picks: simple (isolated margin) or advanced (cross margin). */
enum class TradingMode(val analyticsValue: String, @StringRes val title: Int, @StringRes val description: Int) {
    SIMPLE("simple", R.string.trading_mode_simple, R.string.trading_mode_simple_description),
    ADVANCED("advanced", R.string.trading_mode_advanced, R.string.trading_mode_advanced_description)
}
