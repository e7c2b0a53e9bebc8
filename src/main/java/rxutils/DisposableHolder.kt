package rxutils

/** See [di.DisposableHolder]. */
typealias DisposableHolder = di.DisposableHolder
