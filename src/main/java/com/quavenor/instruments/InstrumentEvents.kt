package com.quavenor.instruments

import com.quavenor.core.data.model.InstrumentType
import java.util.UUID
import vr.Flowable

/**
 * Поток зависит от входных параметров и будет эмитить новый объект Instrument при его изменении.
 */
fun InstrumentRepository.getInstrumentStream(id: UUID, type: InstrumentType): Flowable<Instrument> {
    // One-off current instrument, merged with later changes for the same id and type.
    val current = getInstrument(id, type).toFlowable()
    val changes = getChangedEvents(id, type).map { it.instrument }
    return Flowable.merge(current, changes)
}
