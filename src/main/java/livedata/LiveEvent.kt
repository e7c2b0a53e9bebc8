/*
 * Wraps each observer in a PendingObserver kept in wrappers. setValue flags every wrapper pending
 * before it dispatches, so a wrapper passes a value on only if one was set since it last
 * delivered. A value set before an observer was added never reaches that observer.
 */
package livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-off events: each value set after an observer was added reaches that observer
 * once; an observer added later does not receive values that were set before it.
 */
open class LiveEvent<T> : MutableLiveData<T> {

    constructor() : super()

    constructor(value: T) : super(value)

    /**
     * Insertion-ordered wrappers of the registered observers; removeObserver finds the wrapper of
     * an original observer here.
     */
    private val wrappers = LinkedHashSet<PendingObserver<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        wrappers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        wrappers.add(wrapper)
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // Callers may pass either a wrapper or the observer they registered; the observer is
        // matched to its wrapper by identity.
        val wrapper = observer as? PendingObserver<*> ?: wrappers.firstOrNull { it.observer === observer }
        if (wrapper != null) {
            wrappers.remove(wrapper)
            super.removeObserver(wrapper as PendingObserver<in T>)
        } else {
            super.removeObserver(observer)
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // Flags every wrapper, including those of inactive owners, which get the latest value
        // once, when they become active.
        wrappers.forEach { it.pending = true }
        super.setValue(value)
    }

    private class PendingObserver<T>(val observer: Observer<T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
