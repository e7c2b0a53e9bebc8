package tpslstate

/** [validation.RangeValidator] under its other machine-made package. */
typealias RangeValidator = validation.RangeValidator
