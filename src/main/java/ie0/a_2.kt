package ie0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * RxJava's CompositeDisposable under its machine-made name, with the members its callers use under
 * their machine-made names: `c` adds, `h` disposes, `b` tells whether it is disposed.
 */
class a_2 : Disposable {

    private val disposables = CompositeDisposable()

    fun c(disposable: Disposable): Boolean = disposables.add(disposable)

    fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    fun h() = disposables.dispose()

    val b: Boolean get() = disposables.isDisposed

    fun clear() = disposables.clear()

    override fun dispose() = disposables.dispose()

    override fun isDisposed(): Boolean = disposables.isDisposed
}
