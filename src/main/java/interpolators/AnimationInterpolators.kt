package interpolators

/** Shared animation curves: [unnamed.AnimationInterpolators]. */
typealias AnimationInterpolators = unnamed.AnimationInterpolators
