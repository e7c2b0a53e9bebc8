package com.quavenor.welcome.register.restriction.redirect

import com.quavenor.core.CoreServices
import features.FeaturesProvider

/** The toggle of a registration that is refused with a redirect. */
internal const val FEATURE = "registration-restricted-with-redirect"

/** That toggle's parameters as [cls] (the defaults while it has none). */
internal fun <T> FeaturesProvider.getParams(cls: Class<T>): T {
    val params = getFeature(FEATURE)?.params
    return CoreServices.getGson().fromJson(if (params == null || params.isJsonNull) com.google.gson.JsonObject() else params, cls)
}
