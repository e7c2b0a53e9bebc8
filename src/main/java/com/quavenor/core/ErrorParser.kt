package com.quavenor.core

import com.quavenor.core.connect.ProtocolError
import com.quavenor.core.connect.bus.CommandException

/** Turns a failed command into the text shown to the user. */
class ErrorParser {
    fun parse(error: Throwable): String {
        // A command the server refused: its message; anything else: the error's own message.
        val text = ((error as? CommandException)?.error as? ProtocolError)?.message ?: error.message
        return text?.takeIf { it.isNotBlank() } ?: error.javaClass.simpleName
    }
}
