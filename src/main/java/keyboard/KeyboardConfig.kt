package keyboard

import java.math.BigDecimal

/**
 * Limits of a keypad-driven amount field: decimals allowed ([precision]) and the open range that
 * +1/−1 steps must stay inside. By default the range is unbounded in practice.
 */
data class KeyboardConfig(
    val precision: Int = 2,
    val minValue: BigDecimal = BigDecimal.valueOf(Long.MIN_VALUE),
    val maxValue: BigDecimal = BigDecimal.valueOf(Long.MAX_VALUE),
)
