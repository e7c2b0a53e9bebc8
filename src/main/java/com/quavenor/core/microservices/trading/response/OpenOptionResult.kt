package com.quavenor.core.microservices.trading.response

import h6.b_2

/**
 * The id is null by default, so a response without an id yields null.
 */
data class OpenOptionResult(
    @b_2("id")
    val id: Long? = null,
)
