package unnamed

/**
 * Thrown by view bindings when a required view is missing from the inflated layout: every member
 * ends the caller with a NullPointerException carrying the message.
 */
object ErrorLogger {
    @JvmStatic fun error(message: String): Nothing = throw NullPointerException(message)
    @JvmStatic fun fail(message: String): Nothing = error(message)
    @JvmStatic fun report(message: String): Nothing = error(message)
    @JvmStatic fun log(message: String): Nothing = error(message)
    @JvmStatic fun throwNullPointer(message: String): Nothing = error(message)
    @JvmStatic fun nullPointer(message: String): Nothing = error(message)
    @JvmStatic fun raise(message: String): Nothing = error(message)
    @JvmStatic fun missingView(message: String): Nothing = error(message)
}
