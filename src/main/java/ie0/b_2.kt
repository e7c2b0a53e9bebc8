package ie0

/** RxJava's Disposable under its machine-made name. */
typealias b_2 = io.reactivex.disposables.Disposable
