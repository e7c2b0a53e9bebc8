package com.quavenor.widgets_compose.ui

import androidx.compose.runtime.Immutable

/** The plain [InputParams]; see [InputParams.default]. */
@Immutable
data class InputParamsImpl(
    override val placeholder: String,
    override val isAllowSing: Boolean,
    override val isAllowEmpty: Boolean,
) : InputParams
