package numbers

import java.math.BigDecimal

/** The number this text holds ("0.5", "12"); zero when it holds none. */
fun String.parseBigDecimal(): BigDecimal = trim().toBigDecimalOrNull() ?: BigDecimal.ZERO

/** True when this number and [other] read the same once rounded half-up to [digits] decimals. */
fun BigDecimal.isEqualTo(other: Double, digits: Int): Boolean = isEqualRounded(toDouble(), other, digits)
