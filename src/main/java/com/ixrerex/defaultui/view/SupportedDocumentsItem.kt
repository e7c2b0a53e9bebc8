package com.ixrerex.defaultui.view

import androidx.annotation.StringRes
import com.ixrerex.core.data.country.Country

/**
 * Equality covers both fields, so duplicate country/document pairs compare equal.
 */
data class SupportedDocumentsItem constructor(
    val country: Country,
    @StringRes val document: Int
) {
    // 1 for a country item (no document), 2 for a document item
    val viewType: Int = if (document == 0) {
        1
    } else {
        2
    }
}
