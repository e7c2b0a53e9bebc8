package com.quavenor.instruments

import com.quavenor.core.data.model.InstrumentType

/** What tells one kind of strike option apart for [StrikeOptionManager]: its name (log tag) and type. */
enum class StrikeOptionPlugin(val instrumentType: InstrumentType) {
    Digital(InstrumentType.DIGITAL_INSTRUMENT),
    Fx(InstrumentType.FX_INSTRUMENT)
}
