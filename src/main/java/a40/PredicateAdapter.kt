package a40

import io.reactivex.functions.Predicate

/** An Rx filter step that tests with [test]; [id] only tells apart the steps made from one place. */
class PredicateAdapter<T : Any>(private val test: (T) -> Boolean, @Suppress("unused") private val id: Int) : Predicate<T> {
    override fun test(value: T): Boolean = test.invoke(value)
}
