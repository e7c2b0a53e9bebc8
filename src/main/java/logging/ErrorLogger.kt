package logging

/** Logs a handled error at debug level. */
object ErrorLogger {
    @JvmStatic
    fun d(tag: String?, message: String?, error: Throwable?) = Logger.d(tag, message, error)
}
