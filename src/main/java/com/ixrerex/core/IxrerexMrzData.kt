package com.ixrerex.core

import java.io.Serializable

/**
 * The machine-readable zone of a document, line by line, with the results of its check digits.
 */
class IxrerexMrzData : Serializable {
    var mrzLine1: String? = null
    var mrzLine2: String? = null
    var mrzLine3: String? = null
    var dobValid: Boolean = false
    var idNumberValid: Boolean = false
    var expiryDateValid: Boolean = false
    var personalNumberValid: Boolean = false
    var compositeValid: Boolean = false
}
