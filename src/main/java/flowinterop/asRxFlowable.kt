package flowinterop

import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlowable

/** This flow as an Rx Flowable: each subscriber collects the flow. */
fun <T : Any> Flow<T>.asRxFlowable(): Flowable<T> = asFlowable()
