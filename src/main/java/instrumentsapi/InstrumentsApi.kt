package instrumentsapi

import app.AppComponent
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentChangedEvent
import com.quavenor.instruments.InstrumentManager
import io.reactivex.Flowable
import io.reactivex.Maybe
import java.util.UUID

/** The managers' change events: [InstrumentChangedEvent]. */
typealias InstrumentEvent = InstrumentChangedEvent
typealias InstrumentChange = InstrumentChangedEvent

/** Finds a stored instrument. */
interface InstrumentFinder {
    /** The stored instrument of [id]; empty when the manager holds none. */
    fun getInstrument(id: UUID, type: InstrumentType): Maybe<Instrument>
}

/** Streams of one instrument's changes. */
interface InstrumentObserver {
    fun observeInstrumentChanges(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent>

    /** The same events as [observeInstrumentChanges]. */
    fun observeUpdates(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent> =
        observeInstrumentChanges(id, type)
}

/** Loads instruments (the managers' own creation members). */
interface InstrumentLoader

/** Changes stored instruments (the managers' own setters). */
interface InstrumentUpdater

/** The manager for each instrument type. */
interface InstrumentProvider {
    fun get(type: InstrumentType): InstrumentManager
}

/** The instruments part's app-wide objects, kept by the app component. */
interface InstrumentsComponents {
    fun instrumentProvider(): InstrumentProvider
    fun instrumentManager(): InstrumentManager

    companion object {
        /** The registered instance; the app's start registers it through [AppComponent.component]. */
        fun from(app: AppComponent): InstrumentsComponents =
            app.component(InstrumentsComponents::class.java) {
                throw IllegalStateException("InstrumentsComponents is not registered")
            }
    }
}
