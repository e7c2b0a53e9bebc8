package tpslstate

/** [validation.ValidationResult] under its other machine-made package. */
typealias ValidationResult = validation.ValidationResult
