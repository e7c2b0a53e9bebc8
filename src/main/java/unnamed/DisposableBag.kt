package unnamed

/** A screen's Rx subscriptions, disposed together: Rx's CompositeDisposable. */
typealias DisposableBag = io.reactivex.disposables.CompositeDisposable
