package deletiondata

import com.quavenor.profile.account.delete.data.DeletionProcessingRepository.Companion.DeletionStatus
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/** The deletion flow's last known deletion request (empty until one is made or seen). */
class DeletionProcessingStore {
    private val status = BehaviorProcessor.create<DeletionStatus>()

    fun put(value: DeletionStatus) = status.onNext(value)

    fun observe(): Flowable<DeletionStatus> = status.onBackpressureLatest()
}
