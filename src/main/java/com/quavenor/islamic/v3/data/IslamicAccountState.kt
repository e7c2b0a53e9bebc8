package com.quavenor.islamic.v3.data

import com.quavenor.core.data.model.InstrumentType

/** Whether the Islamic account is on and which instrument types it allows. */
data class IslamicAccountState(
    val isIslamicAccount: Boolean,
    val allowedTypes: Set<InstrumentType>
) {
    val isIslamic: Boolean
        get() = isIslamicAccount

    /** The types an Islamic account may not trade; none while the account is off. */
    val forbiddenInstrumentTypes: Set<InstrumentType>
        get() = if (isIslamicAccount) InstrumentType.values().toSet() - allowedTypes else emptySet()

    companion object {
        /** Not loaded, or the feature is off: not an Islamic account. */
        @JvmField
        val empty = IslamicAccountState(false, emptySet())
    }
}
