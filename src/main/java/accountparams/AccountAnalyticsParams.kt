package accountparams

import com.google.gson.JsonObject
import com.quavenor.core.IQAccount

/** The account's analytics parameters: who the user is and which country they are in. */
object AccountAnalyticsParams {
    @JvmStatic
    fun fromAccount(account: IQAccount): JsonObject = JsonObject().apply {
        addProperty("user_id", account.userId)
        addProperty("country_id", account.countryId)
    }
}
