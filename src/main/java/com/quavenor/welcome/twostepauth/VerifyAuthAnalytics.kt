package com.quavenor.welcome.twostepauth

import com.google.gson.JsonObject
import com.quavenor.core.manager.model.VerifyInfo

/** The parameters of the two-step events: how the code was sent and what it confirms. */
object VerifyAuthAnalytics {
    @JvmStatic
    fun eventParams(info: VerifyInfo?): JsonObject = JsonObject().apply {
        if (info != null) {
            addProperty("method", info.method.toString())
            // registration types have no verification type for push or 2fa codes
            runCatching { info.authInfo.resolveVerifyType(info.method) }.getOrNull()
                ?.let { addProperty("type", it.name.lowercase()) }
        }
    }
}
