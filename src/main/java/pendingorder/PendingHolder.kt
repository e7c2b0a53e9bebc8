package pendingorder

import io.reactivex.processors.BehaviorProcessor

/** Whether a margin panel's next order is a pending (stop) one; off (market) at first. */
class PendingHolder {
    val enabled: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
}
