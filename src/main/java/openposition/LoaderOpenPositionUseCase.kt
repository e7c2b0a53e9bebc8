package openposition

import com.quavenor.core.data.model.InstrumentType
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/** Drives the call/put spinners from the open-position requests in flight. */
interface LoaderOpenPositionUseCase {

    fun observeState(): Flowable<LoaderOpenPositionState>

    fun trackOpenPosition(buyRequest: Single<*>, isBuy: Boolean, instrumentType: InstrumentType): Completable
}
