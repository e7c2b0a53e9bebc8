package com.quavenor.withdraw.fields.warning

import com.google.gson.JsonElement
import com.google.gson.JsonNull

/** The notice over the withdrawal fields: shown while the "withdraw-warning" feature is on, with its params. */
data class WithdrawWarning(
    val isVisible: Boolean,
    val params: JsonElement
) {
    companion object {
        /** Not shown. */
        val HIDDEN = WithdrawWarning(false, JsonNull.INSTANCE)
    }
}
