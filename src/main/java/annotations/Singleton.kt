package annotations

/** Marks the one app-wide instance of a class: [javax.inject.Singleton]. */
typealias Singleton = javax.inject.Singleton
