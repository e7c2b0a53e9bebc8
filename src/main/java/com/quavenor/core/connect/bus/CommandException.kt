package com.quavenor.core.connect.bus

import extensions.nameOf
import network.ConnectError

/**
 * Exception for handling [Command] errors.
 *
 * @property error Type of error. See [ConnectError].
 * @property request Request which causes the error.
 * @property message Description message for exception.
 * @property cause The exception's cause.
 */
class CommandException(
    val error: ConnectError,
    private val request: Command<*>,
    message: String? = null,
    cause: Throwable? = null
) : RuntimeException(message, cause) {

    override val message: String
        get() = buildString {
            append("status: $error, ")
            append("request: $request")
            super.message?.let { message ->
                append(", message: $message")
            }
        }

    override fun toString(): String = "${javaClass.nameOf()}$localizedMessage"
}
