package di

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A [DisposableHolder] over a [CompositeDisposable]: [clear] drops what it holds and stays usable; [dispose] ends it. */
open class DisposableContainer : DisposableHolder {

    private val disposables = CompositeDisposable()

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    fun remove(disposable: Disposable): Boolean = disposables.remove(disposable)

    fun clear() = disposables.clear()

    fun size(): Int = disposables.size()

    override fun dispose() = disposables.dispose()

    override fun isDisposed(): Boolean = disposables.isDisposed
}
