package disposable

/** A new use case that disposes all it holds at once. */
fun DisposableUseCase(): DisposableUseCase = com.quavenor.core.rx.DisposableUseCase()
