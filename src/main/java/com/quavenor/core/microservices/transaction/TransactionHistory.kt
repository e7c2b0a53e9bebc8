/*
 * Wraps the transaction list read from the "items" key, with an empty list as the default.
 */
package com.quavenor.core.microservices.transaction

import com.google.gson.annotations.SerializedName

internal data class TransactionHistory constructor(
    @SerializedName("items")
    val items: List<Transaction> = emptyList()
)
