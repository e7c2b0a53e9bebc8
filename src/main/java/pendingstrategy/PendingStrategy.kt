package pendingstrategy

/** How a margin panel treats pending (stop) prices: one per instrument kind. */
sealed interface PendingStrategy

object ForexPendingStrategy : PendingStrategy

/** CFD and crypto. */
object CfdPendingStrategy : PendingStrategy

object DefaultPendingStrategy : PendingStrategy
