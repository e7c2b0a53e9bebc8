/*
 * Lists the parts a credential can require; fromString matches names exactly and case-sensitively,
 * returning NONE for anything it does not recognise.
 */
package com.ixrerex.core.credentials

import androidx.annotation.Keep

@Keep
enum class RequiredPart {

    NONE,

    DEVICE_RISK,

    FRONT,

    BACK;

    companion object {

        fun fromString(string: String): RequiredPart {
            return values().firstOrNull { it.name == string } ?: NONE
        }

    }

}
