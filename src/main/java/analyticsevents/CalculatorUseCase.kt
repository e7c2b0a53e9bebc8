package analyticsevents

import com.google.gson.JsonObject

/** The parameters the KYC screens' analytics events carry. */
object CalculatorUseCase {
    /** {"feature": [feature]}: which KYC screen an event comes from. */
    @JvmStatic
    fun featureParams(feature: String): JsonObject = JsonObject().apply { addProperty("feature", feature) }
}
