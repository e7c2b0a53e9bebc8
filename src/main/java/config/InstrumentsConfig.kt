package config

import app.ApplicationProvider
import com.quavenor.core.CoreServices
import com.quavenor.instruments.MarginInstrument
import com.quavenor.instruments.storage.InstrumentStorage
import instrumentscomponent.InstrumentsComponentHolder

/** Where the margin panels take their instruments from. */
object InstrumentsConfig {

    /** The app's margin instrument store (the instruments part keeps it). */
    val DEFAULT: InstrumentStorage<MarginInstrument>
        get() = InstrumentsComponentHolder.get(ApplicationProvider[CoreServices.getApplication()]).marginInstruments
}
