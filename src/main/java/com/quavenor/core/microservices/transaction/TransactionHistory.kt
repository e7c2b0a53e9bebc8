package com.quavenor.core.microservices.transaction

import json.JsonField

/**
 * Defaults to an empty list when constructed without items.
 */
internal data class TransactionHistory constructor(
    @JsonField("items")
    val items: List<Transaction> = emptyList()
)
