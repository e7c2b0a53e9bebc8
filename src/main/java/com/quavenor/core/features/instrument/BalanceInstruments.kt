package com.quavenor.core.features.instrument

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.features.response.Feature
import instruments.InstrumentsState

/**
 * The instrument types of this balance that [features] switch on: a type is enabled when its
 * feature is listed with any status other than "disabled". Types the configuration has no row
 * for (older types) have no feature, so they are off.
 */
internal fun BalanceData.getInstruments(features: Map<String, Feature>): InstrumentsState =
    InstrumentsState(InstrumentType.values().filter { type ->
        runCatching { InstrumentFeatureHelper.getFeatureName(type) }.getOrNull()?.let { name -> features[name]?.let { it.status != "disabled" } } ?: false
    })
