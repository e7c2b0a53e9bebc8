package com.ixrerex.sdk.document

import java.io.Serializable

enum class IxrerexDocumentType { PASSPORT, DRIVING_LICENSE, ID_CARD, VISA }

enum class IxrerexDocumentVariant { PLASTIC, PAPER }

/** A document held in a digital wallet, by its type and issuing country. */
data class IxrerexDigitalDocument(val type: String, val country: String) : Serializable
