/*
 * Holds the physical and digital document type lists together; data class equality compares both
 * lists.
 */
package com.ixrerex.core.data.document

import com.ixrerex.core.data.digitaldocument.DigitalDocumentType
import java.io.Serializable

data class DocumentWrapper(
    val physicalDocuments: List<PhysicalDocumentType>,
    val digitalDocuments: List<DigitalDocumentType>
) : Serializable
