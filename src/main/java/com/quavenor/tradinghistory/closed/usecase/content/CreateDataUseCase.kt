package com.quavenor.tradinghistory.closed.usecase.content

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.tradinghistory.closed.data.ClosedDealState

/** Builds the closed-deals dialog for closed positions of one instrument type. */
interface CreateDataUseCase {
    suspend fun createData(instrumentType: InstrumentType, positionIds: List<Long>): ClosedDealState
}
