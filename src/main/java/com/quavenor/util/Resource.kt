package com.quavenor.util

/** State of a loaded value. */
enum class Status { SUCCESS, ERROR, LOADING }

/** A loaded [data] value with its [status]; an error carries a [message] and/or its [throwable]. */
data class Resource<out T>(
    val status: Status,
    val data: T?,
    val message: String?,
    val throwable: Throwable? = null
) {
    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        fun <T> error(throwable: Throwable): Resource<T> = Resource(Status.ERROR, null, throwable.message, throwable)

        @JvmStatic
        fun <T> error(message: String?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, message)

        @JvmStatic
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
