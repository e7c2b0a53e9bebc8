/*
 * Enumerates device risk vendors; fromString needs an exact, case-sensitive name match and falls
 * back to NONE.
 */
package com.ixrerex.core.credentials

import androidx.annotation.Keep

@Keep
enum class DeviceRiskVendor {
    NONE,

    SARDINE;

    companion object {

        fun fromString(string: String): DeviceRiskVendor {
            return values().firstOrNull { it.name == string } ?: NONE
        }

    }

}
