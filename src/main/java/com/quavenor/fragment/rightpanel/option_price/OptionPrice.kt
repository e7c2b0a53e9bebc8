package com.quavenor.fragment.rightpanel.option_price

/** The asset's price as the option panel shows it: bid and ask, each printed with [format] (the asset's decimals). */
data class OptionPrice(val format: String, val bid: Double, val ask: Double)
