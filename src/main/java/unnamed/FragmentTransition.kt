package unnamed

/** A screen's enter, exit, return and reenter transitions (core's TransitionAnimatable). */
typealias FragmentTransition = mi.TransitionAnimatable
