package disposables

/** See [di.DisposableContainer]. */
typealias DisposableGroup = di.DisposableContainer
