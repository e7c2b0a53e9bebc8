package com.quavenor.asset.repository

import com.quavenor.core.data.model.InstrumentType

/**
 * The type favorites are kept under on this device: turbo and binary options are one asset list
 * (one turbo-binary asset), so a binary type is stored as turbo; the other types stay as they are.
 */
internal fun InstrumentType.toLocalInstrumentType(): InstrumentType =
    if (this == InstrumentType.BINARY_INSTRUMENT) InstrumentType.TURBO_INSTRUMENT else this
