package scoping

/** A provider that builds its value once: [inject.CachedProvider]. */
typealias LazyProvider = inject.CachedProvider
