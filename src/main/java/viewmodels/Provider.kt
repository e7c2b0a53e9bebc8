package viewmodels

/** A provider of instances (javax.inject). */
typealias Provider<T> = javax.inject.Provider<T>
