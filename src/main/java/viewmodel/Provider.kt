package viewmodel

/** A provider of instances (javax.inject). */
typealias Provider<T> = javax.inject.Provider<T>
