package analytics

import com.google.gson.JsonObject
import com.quavenor.core.microservices.core.register.SocialTypeId

/** Adds the social network of a sign-in to the event's parameters. */
fun JsonObject.putSocialTypeId(socialTypeId: SocialTypeId) {
    addProperty("social_type_id", socialTypeId.name.lowercase())
}
