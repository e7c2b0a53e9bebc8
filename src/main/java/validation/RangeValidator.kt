package validation

/** Checks values against an allowed range (both ends allowed). */
open class RangeValidator(val range: ClosedRange<Double>) {

    open fun validate(value: Double): ValidationResult = when {
        value < range.start -> ValidationResult.BelowMin(range.start)
        value > range.endInclusive -> ValidationResult.AboveMax(range.endInclusive)
        else -> ValidationResult.Valid
    }
}
