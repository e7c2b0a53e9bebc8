package com.quavenor.islamic.data

import com.quavenor.core.util.DefaultEnumValue as DefaultValue
import h6.b_2

/**
 * UNDEFINED has no serialized name and is the entry marked DefaultValue.
 */
enum class IslamicAccountHidden {

    @b_2("popup")
    POPUP,

    @b_2("hint")
    HINT,

    @DefaultValue
    UNDEFINED
}
