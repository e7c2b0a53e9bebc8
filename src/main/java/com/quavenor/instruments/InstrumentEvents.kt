package com.quavenor.instruments

import com.quavenor.core.data.model.InstrumentType
import io.reactivex.Flowable
import java.util.UUID

/**
 * Поток зависит от входных параметров и будет эмитить новый объект Instrument при его изменении.
 */
fun InstrumentRepository.getInstrumentStream(id: UUID, type: InstrumentType): Flowable<Instrument> {
    // One-off current instrument, merged with later changes for the same id and type.
    val current = getInstrument(id, type).toFlowable()
    val changes = getChangedEvents(id, type).map { it.instrument }
    return Flowable.merge(current, changes)
}
