/*
 * Represents a protocol failure with a numeric code, an optional message and an optional response
 * body, and pulls structured error details out of them. parse reads one JSON object, collecting a
 * message, an error key and a code, and maps the key to a "front." prefixed normalized form. The
 * error property parses the body first and falls back to the message text. Each is parsed lazily
 * and only once, and a parse failure gives null.
 */
package com.quavenor.core.connect

import extensions.lazyValue
import extensions.nameOf
import extensions.normalizeKey
import java.io.StringReader
import com.google.gson.stream.JsonReader
import network.ConnectError
import network.ErrorInfo

/**
 * Класс, олицетворяющий ошибку протокола.
 *
 * @property code Код ошибки.
 * @property message Сообщение ошибки.
 */
data class ProtocolError(
    val code: Int,
    val message: String?,
    val bodyMessage: String?
) : ConnectError() {

    companion object {
        private val ERROR_MESSAGE_KEYS = setOf("error", "message", "error_message", "errorMessage")
        /**
         * The key takes priority over any message text and stands in for a missing code.
         */
        private val ERROR_KEYS = setOf("error_key", "token")

        /**
         * Expects the reader to be at the start of an object; any other input throws, and the lazy
         * values below catch that.
         */
        fun parse(reader: JsonReader): ErrorInfo {
            var code: String? = null
            var token: String? = null
            var message: String? = null

            reader.beginObject()

            while (reader.hasNext()) {
                val name = reader.nextName()

                when {
                    name in ERROR_MESSAGE_KEYS -> message = reader.nextString()
                    name in ERROR_KEYS -> token = reader.nextString()
                    name.equals("code", ignoreCase = true) -> code = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            // Example: a token "promo-codes.expired" with code "12" gives code "12" and a message
            // built from "front.expired".
            return ErrorInfo(
                code = code ?: token,
                // Ключ ошибки приводится к префиксу "front.", иначе используется текст сообщения
                message = token?.let {
                    when {
                        token.startsWith("front.") -> token.normalizeKey()
                        token.startsWith("promo-codes.") -> token.replace("promo-codes.", "front.").normalizeKey()
                        else -> "front.$token".normalizeKey()
                    }
                } ?: message
            )
        }
    }

    private val primaryError = lazyValue {
        bodyMessage?.let { runCatching { parse(JsonReader(StringReader(it))) }.getOrNull() }
    }
    private val fallbackError = lazyValue {
        message?.let { runCatching { parse(JsonReader(StringReader(it))) }.getOrNull() }
    }

    val error: ErrorInfo?
        get() = primaryError.value ?: fallbackError.value

    val errorMessage: String?
        get() = error?.message

    override fun toString(): String = buildString {
        append("error: ${this@ProtocolError.javaClass.nameOf()}, ")
        append("code: $code, ")
        append("message: ${message ?: ""}, ")
        append("bodyMessage: ${bodyMessage ?: ""}, ")
    }
}
