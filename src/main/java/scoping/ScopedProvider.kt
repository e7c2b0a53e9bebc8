package scoping

/** Dagger's scoped provider: [ae0.ScopedProvider]. */
typealias ScopedProvider = ae0.ScopedProvider
