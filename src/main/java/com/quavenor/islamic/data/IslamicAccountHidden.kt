/*
 * Values of the account's hidden list. Unknown strings map to the default-marked UNDEFINED.
 */
package com.quavenor.islamic.data

import com.quavenor.core.util.DefaultEnumValue as DefaultValue
import com.google.gson.annotations.SerializedName

enum class IslamicAccountHidden {

    @SerializedName("popup")
    POPUP,

    @SerializedName("hint")
    HINT,

    @DefaultValue
    UNDEFINED
}
