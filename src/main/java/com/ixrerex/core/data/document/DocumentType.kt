package com.ixrerex.core.data.document

/**
 * A kind of document a credential accepts; physical documents sort before digital ones.
 */
interface DocumentType : Comparable<DocumentType> {
    val type: String
}

/** The layout of a document's machine-readable zone. */
enum class DocumentFormat { NONE, ID1, ID2, ID3 }
