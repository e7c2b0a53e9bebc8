package disposables

/** See [di.DisposableHolder]. */
typealias DisposableHolder = di.DisposableHolder
