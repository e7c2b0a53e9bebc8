package formatting

import java.text.DecimalFormat

/** [amount] in [format]. */
fun formatAmount(amount: Double, format: DecimalFormat): String = format.format(amount)
