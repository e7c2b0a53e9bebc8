package ie0

/** RxJava's CompositeDisposable under its machine-made name. */
typealias c_2 = io.reactivex.disposables.CompositeDisposable
