package com.quavenor.core

import android.content.Context
import com.quavenor.R

/** Texts the screens show for failed requests: the error's own message, or a general one. */
class CommonProvider(private val context: Context) {
    fun getErrorMessage(error: Throwable): String =
        error.message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.common_request_failed)

    /** The same text, for a screen to show. */
    fun toError(error: Throwable): LazyString = LazyString.from(getErrorMessage(error))
}
