package numbers

import java.math.BigDecimal

/** Whether the two amounts are equal whatever their scale (1.50 is 1.5). */
fun BigDecimal.isSameValue(other: BigDecimal): Boolean = compareTo(other) == 0
