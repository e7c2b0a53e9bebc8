package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import di.DisposableContainer
import io.reactivex.disposables.Disposable

/**
 * Base of the app's view models: subscriptions given to [addDisposable] or [disposeOnCleared] are
 * disposed when the view model is cleared. A view model built with an [Application] can read it back
 * with [getApplication].
 */
open class BaseViewModel private constructor(
    private val disposables: DisposableContainer,
    private val application: Application?,
) : ViewModel() {

    constructor() : this(DisposableContainer(), null)

    /** The unused flags argument stands where the compiled code passed its default-argument mask. */
    @Suppress("UNUSED_PARAMETER")
    constructor(flags: Int) : this(DisposableContainer(), null)

    constructor(disposables: DisposableContainer) : this(disposables, null)

    /** A holder that is not a container is kept in one, so it is disposed with the others. */
    constructor(holder: di.DisposableHolder) : this(holder as? DisposableContainer ?: DisposableContainer().apply { add(holder) }, null)

    constructor(application: Application) : this(DisposableContainer(), application)

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun disposeOnCleared(disposable: Disposable) = addDisposable(disposable)

    /** Disposes [useCase]'s work with this view model. */
    fun registerUseCase(useCase: Disposable) = addDisposable(useCase)

    fun attachTo(disposable: Disposable) = addDisposable(disposable)

    /** Keeps this subscription until the view model is cleared. */
    fun Disposable.untilDestroy() = addDisposable(this)

    /** Keeps this subscription until the view model is cleared (the name other versions use). */
    fun Disposable.untilStopped() = addDisposable(this)

    /** Keeps this subscription until the view model is cleared. */
    @JvmName("disposeOnClearedThis")
    fun Disposable.disposeOnCleared() = addDisposable(this)

    @JvmName("autoDisposeThis")
    fun Disposable.autoDispose() = addDisposable(this)

    /** Drops the subscriptions held so far; the view model stays usable. */
    open fun dispose() = disposables.clear()

    @Suppress("UNCHECKED_CAST")
    fun <T : Application> getApplication(): T =
        checkNotNull(application) { "${javaClass.simpleName} was built without an Application" } as T

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
