package unnamed

/** A failed precondition: IllegalArgumentException with [message]. */
object Checks {
    @JvmStatic fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}
