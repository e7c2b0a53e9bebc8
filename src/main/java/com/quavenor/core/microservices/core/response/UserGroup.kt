package com.quavenor.core.microservices.core.response

import t6.b_2

/**
 * Annotated strings differ in case from constant names; keep both when editing.
 */
enum class UserGroup {

    @b_2("Default")
    DEFAULT,

    @b_2("VIP")
    VIP,
}
