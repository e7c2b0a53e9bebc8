package fd

import io.reactivex.functions.Consumer

/** An Rx consumer that calls [action]; [id] only tells apart the steps made from one place. */
class ConsumerAdapter<T : Any>(private val action: (T) -> Unit, @Suppress("unused") private val id: Int) : Consumer<T> {
    override fun accept(value: T) = action(value)
}
