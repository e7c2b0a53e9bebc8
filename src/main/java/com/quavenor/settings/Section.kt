package com.quavenor.settings

import androidx.annotation.StringRes
import com.quavenor.R

/** The groups of the trading settings screen, in the order they are shown. */
enum class Section(@StringRes val title: Int) {
    TRADE_ROOM(R.string.settings_section_trade_room),
    PURCHASE(R.string.settings_section_purchase),
    CHART(R.string.settings_section_chart),
    MARGIN(R.string.settings_section_margin)
}
