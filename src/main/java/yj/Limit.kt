package yj

/** A quantity limit (value and where it comes from) under its machine-made name. */
typealias Limit = bounds.Bound
