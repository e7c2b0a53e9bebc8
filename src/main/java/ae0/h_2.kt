package ae0

/** Dagger's null check of a binding under its machine-made name: `h_2.b(value, name)` gives the value or throws. */
object h_2 {
    @JvmStatic fun <T : Any> b(value: T?, name: String): T = value ?: throw NullPointerException("$name must not be null")
    @JvmStatic fun <T : Any> c(value: T?): T = value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    @JvmStatic fun <T : Any> d(value: T?): T = value ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")
}
