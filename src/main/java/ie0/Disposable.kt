package ie0

/** RxJava's Disposable under its machine-made package. */
typealias Disposable = io.reactivex.disposables.Disposable
