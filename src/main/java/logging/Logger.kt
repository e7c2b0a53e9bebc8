/*
 * Every static overload, under each alias name, ends in write at debug, info, warn or error
 * priority. The tagless forms fill in DEFAULT_TAG, and the one-argument forms pass a null error.
 * An instance's d, i, w and e pass its own tag to the companion's matching calls.
 */
package logging

import android.util.Log

/**
 * The app's log. Static calls take a tag, a message and an optional error (`Logger.d(TAG, "msg", e)`),
 * or just a message and/or an error; an instance logs under its own tag.
 */
class Logger(val tag: String) {

    /**
     * The default null error lets an instance log a plain message: Logger("Net").d("x") writes "x"
     * at debug under "Net".
     */
    fun d(message: String?, error: Throwable? = null) = Companion.d(tag, message, error)
    fun i(message: String?, error: Throwable? = null) = Companion.info(tag, message, error)
    fun w(message: String?, error: Throwable? = null) = Companion.w(tag, message, error)
    fun e(message: String?, error: Throwable? = null) = Companion.e(tag, message, error)

    companion object {
        // Used when a call gives no tag, and by write when the tag passed is null.
        const val DEFAULT_TAG = "App"

        fun d(tag: String?, message: String?, error: Throwable?) = write(Log.DEBUG, tag, message, error)
        fun d(message: String?, error: Throwable?) = d(DEFAULT_TAG, message, error)
        fun d(message: String?) = d(DEFAULT_TAG, message, null)
        fun debug(tag: String?, message: String?, error: Throwable? = null) = d(tag, message, error)
        fun debug(message: String?) = d(DEFAULT_TAG, message, null)
        fun log(tag: String?, message: String?, error: Throwable? = null) = d(tag, message, error)
        fun log(message: String?) = d(DEFAULT_TAG, message, null)
        fun logWithTag(tag: String?, message: String?, error: Throwable? = null) = d(tag, message, error)

        fun info(tag: String?, message: String?, error: Throwable? = null) = write(Log.INFO, tag, message, error)
        fun info(message: String?) = info(DEFAULT_TAG, message, null)
        fun i(tag: String?, message: String?, error: Throwable? = null) = info(tag, message, error)

        fun w(tag: String?, message: String?, error: Throwable?) = write(Log.WARN, tag, message, error)
        fun w(message: String?, error: Throwable?) = w(DEFAULT_TAG, message, error)
        fun w(message: String?) = w(DEFAULT_TAG, message, null)
        fun warn(tag: String?, message: String?, error: Throwable? = null) = w(tag, message, error)
        fun warn(message: String?) = w(DEFAULT_TAG, message, null)
        fun warn(message: String?, error: Throwable?) = w(DEFAULT_TAG, message, error)
        fun warning(tag: String?, message: String?, error: Throwable? = null) = w(tag, message, error)

        fun e(tag: String?, message: String?, error: Throwable?) = write(Log.ERROR, tag, message, error)
        fun e(message: String?, error: Throwable?) = e(DEFAULT_TAG, message, error)
        fun e(message: String?) = e(DEFAULT_TAG, message, null)
        // Takes the error's message as the text; when that message is null or empty, write logs
        // only the stack trace.
        fun e(error: Throwable) = e(DEFAULT_TAG, error.message, error)
        fun error(tag: String?, message: String?, error: Throwable? = null) = e(tag, message, error)
        fun error(message: String?, error: Throwable?) = e(DEFAULT_TAG, message, error)
        fun error(message: String?) = e(DEFAULT_TAG, message, null)
        fun error(error: Throwable) = e(error)

        private fun write(priority: Int, tag: String?, message: String?, error: Throwable?) {
            // There are three cases. With no error, the text is the message alone, or empty when
            // it is null. With an error but no message, it is the stack trace. Otherwise it is the
            // message, a line break, then the trace: e("Feed", "x", ex) writes "x\n" followed by
            // the trace.
            val text = when {
                error == null -> message.orEmpty()
                message.isNullOrEmpty() -> Log.getStackTraceString(error)
                else -> message + "\n" + Log.getStackTraceString(error)
            }
            // Writes one entry at the given priority; a null tag falls back to DEFAULT_TAG here.
            Log.println(priority, tag ?: DEFAULT_TAG, text)
        }
    }
}
