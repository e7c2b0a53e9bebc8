package com.quavenor.widgets_compose

/** The outcome of loading or saving a [T]: in progress, done (with the value), or failed. */
sealed class LoadState<out T> {

    object Loading : LoadState<Nothing>()

    /** Done; `LoadState.Success` alone stands for a success without a value. */
    data class Success<out T>(val value: T) : LoadState<T>() {
        companion object : LoadState<Nothing>()
    }

    /** Failed, with the text to show and the error's code when it has one. */
    open class Error(val message: String, val code: Int?) : LoadState<Nothing>()

    /** A failure of a check, with its code (3: out of the allowed range). */
    class ErrorInfo(message: String, code: Int?) : Error(message, code)
}
