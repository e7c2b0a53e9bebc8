package n7

import io.reactivex.Flowable
import loading.CallPutLoadingState

/** The open-position loader of the call/put buttons: which side is loading, again on each change. */
interface MediatorApplyTpslUseCase {
    fun observeLoadingState(): Flowable<CallPutLoadingState>
}
