package com.ixrerex.core.data.digitaldocument

import com.ixrerex.core.data.document.DocumentType
import java.io.Serializable

/**
 * A digital document kind (a wallet credential); it sorts after physical documents, then by name.
 */
class DigitalDocumentType(override val type: String) : DocumentType, Serializable {
    override fun compareTo(other: DocumentType): Int =
        if (other is DigitalDocumentType) type.compareTo(other.type) else 1
}
