package disposable

/** See [com.quavenor.core.rx.DisposableUseCase]. */
typealias DisposableUseCase = com.quavenor.core.rx.DisposableUseCase

/** A new use case that disposes all it holds at once. */
fun DisposableUseCase(): DisposableUseCase = com.quavenor.core.rx.DisposableUseCase()
