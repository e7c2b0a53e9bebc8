package injection

/** A provider of instances: [javax.inject.Provider]. */
typealias Provider<T> = javax.inject.Provider<T>
