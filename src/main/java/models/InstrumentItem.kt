package models

import com.quavenor.instruments.Instrument

/** An instrument offered in a confirmation's list. */
data class InstrumentItem(val instrument: Instrument, val isSelected: Boolean)
