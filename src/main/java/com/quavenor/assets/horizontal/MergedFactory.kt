package com.quavenor.assets.horizontal

import javax.inject.Provider

/**
 * One binding of a graph's switching provider: [id] names the binding, [source] gives its value
 * on each call (the caller caches it when it is scoped).
 */
class MergedFactory<T>(private val source: Provider<T>, val id: Int) : Provider<T> {
    override fun get(): T = source.get()
}
