package ba0

import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/** An Rx switchMap step that applies [mapper]; [id] only tells apart the steps made from one place. */
class SwitchMapFunction<T : Any, R : Any>(
    private val mapper: (T) -> Publisher<out R>,
    @Suppress("unused") private val id: Int
) : Function<T, Publisher<out R>> {
    override fun apply(value: T): Publisher<out R> = mapper(value)
}
