package balanceapi

import com.quavenor.core.util.Optional
import java.math.BigDecimal

/** Turns a margin level into the 0–100 fill of the balance's margin gauge. */
interface BalanceCalculator {
    fun calculatePercent(volume: BigDecimal?): Optional<Int>
}
