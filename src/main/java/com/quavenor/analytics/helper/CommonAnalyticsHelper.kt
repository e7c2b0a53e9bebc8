package com.quavenor.analytics.helper

import android.os.Bundle
import com.google.gson.JsonObject

/** Parameters analytics events share. */
object CommonAnalyticsHelper {
    /** A push's analytics parameters: its type and its ids when it has them. */
    @JvmStatic
    fun createPushParams(extras: Bundle, type: String): JsonObject = JsonObject().apply {
        addProperty("type", type)
        extras.getString("push_id")?.let { addProperty("push_id", it) }
        extras.getString("token_id")?.let { addProperty("token_id", it) }
    }
}
