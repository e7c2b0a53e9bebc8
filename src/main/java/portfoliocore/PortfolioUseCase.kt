package portfoliocore

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Base of the horizontal portfolio's tab use cases: the subscriptions one tab holds, cleared on reset. */
open class PortfolioUseCase {
    val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
