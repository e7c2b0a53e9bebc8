/*
 * Exposes lifecycle's publisher-to-LiveData conversion as a static call.
 */
package rxlivedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import org.reactivestreams.Publisher

/** Reactive streams as LiveData (lifecycle's LiveDataReactiveStreams). */
object LiveDataConverters {
    /**
     * JvmStatic lets Java call it without going through the object's instance.
     */
    @JvmStatic
    fun <T : Any> fromPublisher(publisher: Publisher<T>): LiveData<T> = LiveDataReactiveStreams.fromPublisher(publisher)
}
