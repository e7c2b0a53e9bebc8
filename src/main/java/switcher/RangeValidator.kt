package switcher

/** [validation.RangeValidator] under its other machine-made package. */
typealias RangeValidator = validation.RangeValidator
