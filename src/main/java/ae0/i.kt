package ae0

/** javax.inject's Provider under its machine-made name. */
typealias i<T> = javax.inject.Provider<T>
