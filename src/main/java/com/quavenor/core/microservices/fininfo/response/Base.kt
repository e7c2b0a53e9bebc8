package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import h6.b_2

/**
 * keyStat is requested only inside "... on Stock", so it stays null for other bases.
 */
@Keep
data class Base(
    @b_2("description") val description: String?,
    @b_2("keyStat") val keyStat: KeyStat?
)
