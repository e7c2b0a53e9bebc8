package rxcore

/** See [com.quavenor.core.rx.DisposableUseCase]. */
typealias DisposableUseCase = com.quavenor.core.rx.DisposableUseCase
