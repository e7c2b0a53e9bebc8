package consumers

import com.google.gson.JsonObject
import com.quavenor.core.manager.AuthManager
import io.reactivex.functions.Consumer

/** Hands a profile loaded for a screen's channel to the account ([AuthManager.onProfileLoaded]). */
object ConsumerProvider : Consumer<JsonObject> {
    override fun accept(profile: JsonObject) = AuthManager.onProfileLoaded(profile)
}
