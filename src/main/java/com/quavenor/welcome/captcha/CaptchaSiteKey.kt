package com.quavenor.welcome.captcha

import com.google.gson.JsonObject
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.core.CoreRequests
import kotlinx.coroutines.rx2.await

/** The captcha widget's site key, from the core service ("get-captcha-site-key"); null when it has none. */
internal suspend fun CoreRequests.getCaptchaSiteKey(): String? =
    CoreServices.requests().create(JsonObject::class.java, "get-captcha-site-key").exec().await()
        .get("site_key")?.takeUnless { it.isJsonNull }?.asString?.ifEmpty { null }
