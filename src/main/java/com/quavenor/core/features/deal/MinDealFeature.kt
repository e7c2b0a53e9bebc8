/*
 * Holds a mutable map of minimum deal values, keyed by instrument type and then by string, next to
 * Gson and a features provider.
 */
package com.quavenor.core.features.deal

import com.google.gson.Gson
import com.quavenor.core.data.model.InstrumentType
import features.FeaturesProvider

class MinDealFeature(
    val gson: Gson,
    val features: FeaturesProvider
) {

    var minDeals: Map<InstrumentType, Map<String, Double>> = emptyMap()

    companion object
}
