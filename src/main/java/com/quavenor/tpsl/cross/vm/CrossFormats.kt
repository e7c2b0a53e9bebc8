package com.quavenor.tpsl.cross.vm

import com.quavenor.core.util.CurrencyFormatter
import java.math.BigDecimal

/** A converted TP/SL amount as text, with the decimals it has; empty when there is none. */
internal fun CurrencyFormatter.format(value: BigDecimal?): String =
    value?.let { format(it, it.scale().coerceAtLeast(0), true, false) }.orEmpty()
