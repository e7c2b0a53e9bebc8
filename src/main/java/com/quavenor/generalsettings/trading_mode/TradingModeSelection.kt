package com.quavenor.generalsettings.trading_mode

import com.quavenor.core.features.marginal.MarginTradingUi

/** The simple mode is isolated margin. */
internal fun MarginTradingUi.selectSimple() = selectIsolated()

/** The advanced mode is cross margin. */
internal fun MarginTradingUi.selectAdvanced() = selectCross()
