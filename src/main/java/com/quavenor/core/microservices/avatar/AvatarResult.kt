package com.quavenor.core.microservices.avatar

import h6.b_2

/**
 * The avatar sits under the "result" key and has no default.
 */
class AvatarResult(
    @b_2("result") val avatar: Avatar
)
