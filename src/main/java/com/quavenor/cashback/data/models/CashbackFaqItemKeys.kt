/*
 * Holds one FAQ entry's question and description keys, read by Gson from its JSON fields.
 */
package com.quavenor.cashback.data.models

import com.google.gson.annotations.SerializedName

data class CashbackFaqItemKeys(
    @SerializedName("question")
    val questionKey: String,
    @SerializedName("description")
    val descriptionKey: String
) {
}
