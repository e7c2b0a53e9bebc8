package com.quavenor.core

import javax.inject.Provider

/** A provider that asks [delegate] at each call; the index is the compiled graph's switch number. */
class IndexedFactory<T>(private val delegate: Provider<T>, @Suppress("UNUSED_PARAMETER") index: Int) : Provider<T> {
    override fun get(): T = delegate.get()
}
