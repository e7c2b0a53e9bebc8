package ow

import com.quavenor.core.microservices.kyc.response.document.DocumentType

/** A row of the document-type chooser: the type and whether the user picked it. */
data class DocumentItem(val type: DocumentType, val selected: Boolean)
