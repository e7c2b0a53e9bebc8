package androidx.compose.foundation.layout

import io.reactivex.processors.BehaviorProcessor

/** Makes processors for view models; [message] names the call for the compiled null check. */
object x1_2 {
    @JvmStatic
    fun <T : Any> b(message: String): BehaviorProcessor<T> = checkNotNull(BehaviorProcessor.create<T>()) { message }
}
