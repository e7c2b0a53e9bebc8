package validation

/** The outcome of checking a value against an allowed range. */
sealed class ValidationResult {
    object Valid : ValidationResult() {
        override fun toString() = "Valid"
    }

    /** The value is below the allowed [min]. */
    data class BelowMin(val min: Double) : ValidationResult()

    /** The value is above the allowed [max]. */
    data class AboveMax(val max: Double) : ValidationResult()
}
