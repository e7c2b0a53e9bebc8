// Stands in for com.google.android.gms.tasks.Task (play-services-tasks is not served here): a task that is
// already complete when it is handed out, so each listener runs at once on the caller's thread.
package com.google.android.gms.tasks

class Task<T> private constructor(
    /** The value the task completed with (null when it failed). */
    val result: T?,
    private val exception: Exception?
) {

    val isSuccessful: Boolean get() = exception == null

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> = apply {
        @Suppress("UNCHECKED_CAST")
        if (exception == null) listener(result as T)
    }

    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> = apply {
        exception?.let(listener)
    }

    fun addOnCompleteListener(listener: (Task<T>) -> Unit): Task<T> = apply { listener(this) }

    companion object {
        fun <T> forResult(result: T): Task<T> = Task(result, null)
        fun <T> forException(exception: Exception): Task<T> = Task(null, exception)
    }
}
