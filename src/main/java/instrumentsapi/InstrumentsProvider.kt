package instrumentsapi

import app.AppComponent
import com.quavenor.instruments.InstrumentRepository
import instrumentscomponent.InstrumentsComponentHolder

/** What the instruments part gives a graph that depends on it: the trade room's instrument repository. */
interface InstrumentsProvider {
    fun instrumentRepository(): InstrumentRepository
}

/** The instruments part of the app [app]. */
fun createInstrumentsProvider(app: AppComponent): InstrumentsProvider = object : InstrumentsProvider {
    override fun instrumentRepository(): InstrumentRepository = InstrumentsComponentHolder.get(app).instrumentRepository()
}
