package ef

import io.reactivex.processors.BehaviorProcessor

/** Whether the device is online: the latest state, published by the core's connectivity tracking. */
object NetworkState {
    @JvmField
    val connectionProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
}
