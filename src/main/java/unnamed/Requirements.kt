package unnamed

/** Fails a required value's check (as Kotlin's requireNotNull does). */
object Requirements {
    @JvmStatic fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}
