package com.quavenor.core.microservices.avatar

import h6.b_2

/**
 * Each constant maps to a snake_case name, for example cropProcessing to "crop_processing".
 */
enum class Status {
    @b_2("ok")
    ok,

    @b_2("created")
    created,

    @b_2("crop_processing")
    cropProcessing,

    @b_2("moderate_processing")
    moderateProcessing,

    @b_2("reject")
    reject
}
