/*
 * An internal Gson model pairing a document id with an integer action code, both private.
 */
package com.quavenor.core.microservices.feed

import com.google.gson.annotations.SerializedName

internal data class FeedbackAction(
    @SerializedName("document_id")
    private val documentId: Int,
    @SerializedName("action")
    private val action: Int
)
