package d70

/** [limits.RangeParams] under its other machine-made package. */
typealias RangeParams = limits.RangeParams
