/*
 * Lists the user groups, each mapped by Gson to its JSON name.
 */
package com.quavenor.core.microservices.core.response

import com.google.gson.annotations.SerializedName

enum class UserGroup {

    @SerializedName("Default")
    DEFAULT,

    @SerializedName("VIP")
    VIP,
}
