package animation

/** Fades one step's view of a panel in over the others: the core's [com.quavenor.core.ui.CrossfadeAnimator]. */
typealias PanelAnimator = com.quavenor.core.ui.CrossfadeAnimator
