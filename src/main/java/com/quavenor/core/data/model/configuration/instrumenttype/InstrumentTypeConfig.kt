/*
 * Keeps a fixed table that gives each instrument type its feature-flag name, its category and a
 * test of tick-deal support against a FeaturesProvider. The companion builds the table once and
 * indexes it by instrument type. Lookup.get reads that index, and Registry.of only forwards to
 * Lookup.get, so both fail the same way for a type that has no entry.
 */
package com.quavenor.core.data.model.configuration.instrumenttype

import com.quavenor.core.data.model.InstrumentType
import features.FeaturesProvider

/**
 * This class is responsible for storing information about instrument types.
 */
data class InstrumentTypeConfig(
        val instrumentType: InstrumentType,
        val feature: String?,
        val type: Type = Type.OTHER,
        val supportsTickDeals: (FeaturesProvider) -> Boolean = { false }
) {

    // Groups instrument types for callers; a config made without a type falls back to OTHER, as
    // the UNKNOWN entry does.
    enum class Type {
        EXP, MARGIN, OTHER
    }

    /** The name of the feature flag that switches the instrument type on. */
    val featureName: String? get() = feature

    /** The configuration of each instrument type, as [Lookup] finds it. */
    object Registry {
        fun of(instrumentType: InstrumentType): InstrumentTypeConfig = Lookup.get(instrumentType)
    }

    object Lookup {
        fun get(instrumentType: InstrumentType): InstrumentTypeConfig {
            // A type absent from the table is an error, not a default: it raises
            // IllegalArgumentException rather than returning the UNKNOWN entry.
            return byInstrumentType[instrumentType]
                    ?: throw IllegalArgumentException("InstrumentType $instrumentType isn't configured")
        }
    }

    companion object {
        /**
         * Entries given a trailing { true } report tick-deal support; the rest keep the default
         * predicate, which is false for any provider.
         */
        private val configs: Array<InstrumentTypeConfig> = arrayOf(
                InstrumentTypeConfig(InstrumentType.TURBO_INSTRUMENT, "binary-instrument", Type.EXP) { true },
                InstrumentTypeConfig(InstrumentType.BINARY_INSTRUMENT, "binary-instrument", Type.EXP) { true },
                InstrumentTypeConfig(InstrumentType.DIGITAL_INSTRUMENT, "digital-instrument", Type.EXP) { true },
                InstrumentTypeConfig(InstrumentType.MULTI_INSTRUMENT, "multioptions-instrument", Type.OTHER),
                InstrumentTypeConfig(InstrumentType.FX_INSTRUMENT, "fx-options-instrument", Type.EXP) { true },
                InstrumentTypeConfig(InstrumentType.MARGIN_FOREX_INSTRUMENT, "margin-forex-instrument", Type.MARGIN),
                InstrumentTypeConfig(InstrumentType.MARGIN_CFD_INSTRUMENT, "margin-cfd-instrument", Type.MARGIN),
                InstrumentTypeConfig(InstrumentType.MARGIN_CRYPTO_INSTRUMENT, "margin-crypto-instrument", Type.MARGIN),
                InstrumentTypeConfig(InstrumentType.BLITZ_INSTRUMENT, "blitz-option", Type.EXP),
                InstrumentTypeConfig(InstrumentType.UNKNOWN, null)
        )
        /**
         * associateBy keeps the last entry when two share an instrument type.
         */
        private val byInstrumentType: Map<InstrumentType, InstrumentTypeConfig> = configs.associateBy { it.instrumentType }
    }
}
