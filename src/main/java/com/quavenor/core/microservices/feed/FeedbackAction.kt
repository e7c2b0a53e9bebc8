package com.quavenor.core.microservices.feed

import h6.b_2

internal data class FeedbackAction(
    @b_2("document_id")
    private val documentId: Int,
    @b_2("action")
    private val action: Int
)
