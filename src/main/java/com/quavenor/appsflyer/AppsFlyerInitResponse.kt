package com.quavenor.appsflyer

import com.quavenor.appsflyer.data.MobileConversionData

/**
 * Pairs the parsed conversion fields with every query parameter. EMPTY carries
 * MobileConversionData.EMPTY and no parameters.
 */
data class AppsFlyerInitResponse(
    val data: MobileConversionData,
    val rawData: Map<String, Any>
) {
    companion object {
        val EMPTY = AppsFlyerInitResponse(MobileConversionData.EMPTY, emptyMap())
    }
}
