package com.quavenor.core.microservices.configuration.response

import json.JsonField

/**
 * Holds the list found under the "actives" JSON key.
 */
data class ActivesResponse(
    @JsonField("actives")
    val actives: List<Active>
)
