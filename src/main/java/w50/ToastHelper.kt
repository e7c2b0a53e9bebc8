package w50

import io.reactivex.disposables.CompositeDisposable

/** Feeds the toast manager; [subscribe] starts the feed, disposing the result ends it. */
interface ToastHelper {
    fun subscribe(): CompositeDisposable
}
