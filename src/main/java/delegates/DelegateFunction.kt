package delegates

import navigation.ExpirableDelegate

/** Runs a panel's navigation commands against the panel. */
class DelegateFunction(
    private val delegate: ExpirableDelegate,
    @Suppress("unused") private val id: Int
) : (ExpirableNavigation) -> Unit {
    override fun invoke(command: ExpirableNavigation) = command(delegate)
}

/** One navigation step of a deal panel. */
typealias ExpirableNavigation = (ExpirableDelegate) -> Unit
