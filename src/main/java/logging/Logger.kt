package logging

import android.util.Log

/**
 * The app's log. Static calls take a tag, a message and an optional error (`Logger.d(TAG, "msg", e)`),
 * or just a message and/or an error; an instance logs under its own tag.
 */
class Logger(val tag: String) {

    fun d(message: String?, error: Throwable? = null) = Companion.d(tag, message, error)
    fun i(message: String?, error: Throwable? = null) = Companion.info(tag, message, error)
    fun w(message: String?, error: Throwable? = null) = Companion.w(tag, message, error)
    fun e(message: String?, error: Throwable? = null) = Companion.e(tag, message, error)

    companion object {
        const val DEFAULT_TAG = "App"

        @JvmStatic fun d(tag: String?, message: String?, error: Throwable?) = write(Log.DEBUG, tag, message, error)
        @JvmStatic fun d(message: String?, error: Throwable?) = d(DEFAULT_TAG, message, error)
        @JvmStatic fun d(message: String?) = d(DEFAULT_TAG, message, null)
        @JvmStatic fun debug(tag: String?, message: String?, error: Throwable? = null) = d(tag, message, error)
        @JvmStatic fun debug(message: String?) = d(DEFAULT_TAG, message, null)
        @JvmStatic fun log(tag: String?, message: String?, error: Throwable? = null) = d(tag, message, error)
        @JvmStatic fun log(message: String?) = d(DEFAULT_TAG, message, null)
        @JvmStatic fun logWithTag(tag: String?, message: String?, error: Throwable? = null) = d(tag, message, error)

        @JvmStatic fun info(tag: String?, message: String?, error: Throwable? = null) = write(Log.INFO, tag, message, error)
        @JvmStatic fun info(message: String?) = info(DEFAULT_TAG, message, null)
        @JvmStatic fun i(tag: String?, message: String?, error: Throwable? = null) = info(tag, message, error)

        @JvmStatic fun w(tag: String?, message: String?, error: Throwable?) = write(Log.WARN, tag, message, error)
        @JvmStatic fun w(message: String?, error: Throwable?) = w(DEFAULT_TAG, message, error)
        @JvmStatic fun w(message: String?) = w(DEFAULT_TAG, message, null)
        @JvmStatic fun warn(tag: String?, message: String?, error: Throwable? = null) = w(tag, message, error)
        @JvmStatic fun warn(message: String?) = w(DEFAULT_TAG, message, null)
        @JvmStatic fun warning(tag: String?, message: String?, error: Throwable? = null) = w(tag, message, error)

        @JvmStatic fun e(tag: String?, message: String?, error: Throwable?) = write(Log.ERROR, tag, message, error)
        @JvmStatic fun e(message: String?, error: Throwable?) = e(DEFAULT_TAG, message, error)
        @JvmStatic fun e(message: String?) = e(DEFAULT_TAG, message, null)
        @JvmStatic fun e(error: Throwable) = e(DEFAULT_TAG, error.message, error)
        @JvmStatic fun error(tag: String?, message: String?, error: Throwable? = null) = e(tag, message, error)
        @JvmStatic fun error(message: String?, error: Throwable?) = e(DEFAULT_TAG, message, error)
        @JvmStatic fun error(message: String?) = e(DEFAULT_TAG, message, null)
        @JvmStatic fun error(error: Throwable) = e(error)

        private fun write(priority: Int, tag: String?, message: String?, error: Throwable?) {
            val text = when {
                error == null -> message.orEmpty()
                message.isNullOrEmpty() -> Log.getStackTraceString(error)
                else -> message + "\n" + Log.getStackTraceString(error)
            }
            Log.println(priority, tag ?: DEFAULT_TAG, text)
        }
    }
}
