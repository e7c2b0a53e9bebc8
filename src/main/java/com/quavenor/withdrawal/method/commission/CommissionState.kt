/*
 * Holds what the commission row shows: a visibility flag, formatted text, the exact BigDecimal
 * amount and an optional composable description.
 */
package com.quavenor.withdrawal.method.commission

import androidx.compose.runtime.Composable
import java.math.BigDecimal

data class CommissionState(
    val show: Boolean,
    val value: String,
    val rawValue: BigDecimal,
    val description: (@Composable () -> String)?,
) {

    constructor() : this(
        show = false,
        value = "",
        rawValue = BigDecimal.ZERO,
        description = null,
    )

    companion object {
        // Shared hidden state with empty text, zero amount and no description.
        val EMPTY = CommissionState()
    }
}
