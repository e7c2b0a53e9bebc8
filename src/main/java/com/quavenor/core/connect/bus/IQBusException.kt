package com.quavenor.core.connect.bus

import extensions.nameOf
import iqbus.BusError
import iqbus.DefaultBusError
import network.HasErrorCode

/**
 * Exception for handling [IQBus] errors.
 *
 * @property error Type of error. See [BusError].
 * @property message Description message for exception.
 * @property cause The exception's cause.
 */
class IQBusException(
    val error: BusError = DefaultBusError,
    override val code: Int = 0,
    message: String? = null,
    cause: Throwable? = null
) : RuntimeException(message, cause), HasErrorCode {

    override val message: String
        get() = buildString {
            append("error: $error")
            super.message?.let { message ->
                append(", message: $message")
            }
        }

    override fun toString(): String = "${javaClass.nameOf()}$localizedMessage"

}
