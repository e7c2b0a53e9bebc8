package streams

import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlowable as toFlowable

/** The flow as an Rx stream; each subscriber collects it anew. */
fun <T : Any> Flow<T>.asFlowable(): Flowable<T> = toFlowable()
