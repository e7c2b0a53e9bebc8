package ga

import org.json.JSONArray
import org.json.JSONObject

/** The JSON pieces of a Google Pay request (API version 2.0, cards only). */
object GooglePayRequests {
    val baseRequest: JSONObject
        get() = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    fun cardPaymentMethod(): JSONObject = JSONObject()
        .put("type", "CARD")
        .put(
            "parameters", JSONObject()
                .put("allowedAuthMethods", JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", JSONArray().put("MASTERCARD").put("VISA"))
        )
}
