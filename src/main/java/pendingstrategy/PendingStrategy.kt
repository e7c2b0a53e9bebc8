package pendingstrategy

import com.quavenor.R

/** How a margin panel treats pending (stop) prices: one per instrument kind. */
sealed interface PendingStrategy {
    /** The label a TP/SL distance is shown in ("%s pips" for forex, a percent of the margin else). */
    fun labelSource(): Int = R.string.margin_tpsl_label_percent
}

object ForexPendingStrategy : PendingStrategy {
    override fun labelSource(): Int = R.string.margin_tpsl_label_pips
}

/** CFD and crypto. */
object CfdPendingStrategy : PendingStrategy

object DefaultPendingStrategy : PendingStrategy
