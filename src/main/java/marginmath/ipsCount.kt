package marginmath

import com.quavenor.margin.calculations.MarginCalculations
import java.math.BigDecimal

/**
 * A price counted in the instrument's units: the price times its pips scale (the contract size,
 * 100 000 for forex).
 */
fun ipsCount(calculations: MarginCalculations, price: BigDecimal): Double =
    price.multiply(BigDecimal(calculations.getPipsScale())).toDouble()
