package com.quavenor.widgets_compose

/** The state of an action a screen runs (a save, a load): idle, in progress, done, or failed. */
sealed class ErrorStateHolder {
    object None : ErrorStateHolder()
    object Idle : ErrorStateHolder()
    object Loading : ErrorStateHolder()
    object Saving : ErrorStateHolder()

    /** Done, with what the action produced. */
    data class Success(val value: Any?) : ErrorStateHolder()

    /** Failed, with the text to show. */
    abstract class Error : ErrorStateHolder() {
        abstract val message: String
    }

    /** Failed, with the text to show and the error's code when it has one. */
    data class ErrorInfo(override val message: String, val code: Int?) : Error()
}
