package unnamed

/** Ends a branch that an unsupported value reached. */
object Fallback {
    @JvmStatic fun fail(): Nothing = throw IllegalStateException("Unsupported value")
}
