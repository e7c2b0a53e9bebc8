package transitions

/** A screen's transitions: [mi.TransitionAnimatable]. */
typealias FragmentTransitions = mi.TransitionAnimatable
