package docselection

import com.quavenor.core.microservices.kyc.response.document.DocumentType

/** One row of the DVS document-type list: the type, and whether it is the picked one. */
data class DocTypeItem(val type: DocumentType, val isActive: Boolean)
