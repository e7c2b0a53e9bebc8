package ij

import com.quavenor.core.ResourceMessage

/** One tutorial of the tutorials panel: its texts, whether it can be started and whether it was completed. */
data class TutorialCard(
    val title: ResourceMessage,
    val subtitle: ResourceMessage,
    val isAvailable: Boolean,
    val isCompleted: Boolean,
)

/** The tutorials panel: the interface tour and the trading tutorial; a missing card is not shown. */
data class TutorialsState(
    val interfaceOverviewCard: TutorialCard? = null,
    val tradingTutorialCard: TutorialCard? = null,
) {
    companion object {
        /** No tutorial to show. */
        val EMPTY = TutorialsState()
    }
}
