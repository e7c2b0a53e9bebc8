package analytics

import com.google.gson.JsonObject
import com.quavenor.core.microservices.core.register.SocialTypeId

/**
 * The parameters of the login and registration analytics events: the way the user came in
 * (1 social, 3 identity and password) and, for social sign-in, which network.
 */
fun authEventParams(way: Int, socialTypeId: SocialTypeId?): JsonObject = JsonObject().apply {
    addProperty("way", way)
    if (socialTypeId != null) addProperty("social_type_id", socialTypeId.name.lowercase())
}
