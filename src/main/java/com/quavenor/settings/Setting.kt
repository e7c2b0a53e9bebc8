package com.quavenor.settings

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.Flow

/**
 * One row of the trading settings: a switch stored under [id], or (when [opensScreen]) a row that
 * opens its own screen. [observeFlag] is its current state, [isAvailable] whether the user has it.
 */
interface Setting {
    val id: String

    @get:StringRes
    val title: Int

    val observeFlag: Flow<Boolean>

    val isAvailable: Flow<Boolean>

    /** True for a row that opens a screen instead of switching. */
    val opensScreen: Boolean get() = false

    /** Stores [checked] (a switch), or opens the row's screen through [navigator]. */
    suspend fun onClick(checked: Boolean, navigator: Navigator)
}
