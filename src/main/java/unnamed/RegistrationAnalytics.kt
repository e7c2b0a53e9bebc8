/*
 * Sends registration analytics events through the core analytics service. Each public call builds
 * one event with the form's source, plus an optional extra property, and gives it the fixed value
 * 1.0.
 */
package unnamed

import com.google.gson.JsonObject
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.model.Identifier
import com.quavenor.core.manager.model.Phone
import com.quavenor.welcome.analytics.RegistrationSource

/** The registration forms' analytics: opened, sent (with the identifier's kind), a social button tapped. */
object RegistrationAnalytics {
    fun trackOpened(source: RegistrationSource) = track("registration_opened", source)

    fun trackSubmit(identifierType: String, source: RegistrationSource) =
        track("registration_submit", source) { addProperty("identifier_type", identifierType) }

    fun trackSocialClick(socialId: String, source: RegistrationSource) =
        track("registration_social", source) { addProperty("social", socialId) }

    /**
     * The "source" property is added before extra runs, so every event carries it and extra can
     * only add to it.
     */
    private fun track(name: String, source: RegistrationSource, extra: JsonObject.() -> Unit = {}) =
        CoreServices.analytics().trackEvent(name, 1.0, JsonObject().apply { addProperty("source", source.value); extra() })
}

/** An identifier's kind, as analytics names it. */
object IdentifierProvider {
    /**
     * Any identifier that is not a Phone is reported as "email".
     */
    fun fromIdentifier(identifier: Identifier): String = if (identifier is Phone) "phone" else "email"
}
