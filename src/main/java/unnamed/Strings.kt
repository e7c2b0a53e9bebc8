package unnamed

/** String building the adapters use for their messages. */
object Strings {
    /** [prefix] followed by [value], as in "Unsupported viewType: 7". */
    @JvmStatic
    fun withPrefix(value: Any?, prefix: String): String = prefix + value
}
