package com.quavenor.instrument.quantitytools

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.util.Optional

/** Stores a quantity under a key (the instrument type's server value). */
internal fun Prefs.put(key: String, value: Double) = putDouble(value, key)

/** The quantity the user stored for an instrument type, or empty. */
fun QuantityManager.UserPrefs.storedQuantity(type: InstrumentType): Optional<Double> {
    val value = prefs.getString(type.serverValue, null)?.toDoubleOrNull()
    return if (value == null) Optional.empty() else Optional.of(value)
}
