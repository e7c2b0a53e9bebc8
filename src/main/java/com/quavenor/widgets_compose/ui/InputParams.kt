package com.quavenor.widgets_compose.ui

import androidx.compose.runtime.Stable

/**
 * Base params for input
 *
 * @property isAllowSing is allow minus sing before input text
 * @property isAllowEmpty is allow empty value in input
 * @property placeholder placeholder
 * @see [InputParamsImpl]
 * @see [Companion.default]
 */
@Stable
interface InputParams {
    /**
     * Read-only here; default() gives sign off, empty allowed and an empty placeholder unless
     * overridden.
     */
    val isAllowSing: Boolean
    val isAllowEmpty: Boolean
    val placeholder: String

    /**
     * Default input params
     *
     * @see [default]
     */
    companion object {
        /**
         * Create input params
         *
         * @param allowSing is allow minus sing before input text
         * @param allowEmpty is allow empty value in input
         * @param placeholder placeholder
         * @return input params
         * @see [InputParamsImpl]
         */
        fun default(
            allowSing: Boolean = false,
            allowEmpty: Boolean = true,
            placeholder: String = ""
        ): InputParams = InputParamsImpl(
            placeholder = placeholder,
            isAllowSing = allowSing,
            isAllowEmpty = allowEmpty
        )
    }
}
