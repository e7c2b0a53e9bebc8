package unnamed

/** Marks a `when` branch that no value should reach: reaching it throws NoWhenBranchMatchedException. */
object Unreachable {
    @JvmStatic fun hit(): Nothing = throw NoWhenBranchMatchedException()
    @JvmStatic fun fail(): Nothing = hit()
    @JvmStatic fun fail(value: Any?, prefix: String): Nothing = throw NoWhenBranchMatchedException(prefix + value)
}
