package marginmath

import com.quavenor.margin.calculations.MarginCalculations
import java.math.BigDecimal

/** A price in pips: the price with its point moved right by the instrument's pips scale. */
fun ipsCount(calculations: MarginCalculations, price: BigDecimal): Double =
    price.movePointRight(calculations.getPipsScale()).toDouble()
