package com.quavenor.assets.horizontal.model

import kotlinx.coroutines.flow.Flow

/** The asset selector's OTC switch. */
interface FilterSelector {
    /** True while no OTC asset is hidden. */
    val filterFlow: Flow<Boolean>

    fun switchOtcFilter(enable: Boolean)

    fun isOtcFilterEnabled(): Boolean
}
