package oo

import com.google.gson.JsonObject

/** The parameters of a KYC screen's analytics events. */
object AnalyticsParams {
    /** {"feature": [feature]}: which KYC screen an event comes from. */
    @JvmStatic
    fun create(feature: String): JsonObject = analyticsevents.CalculatorUseCase.featureParams(feature)
}
