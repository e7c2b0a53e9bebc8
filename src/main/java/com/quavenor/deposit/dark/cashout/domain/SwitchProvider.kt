package com.quavenor.deposit.dark.cashout.domain

import javax.inject.Provider

/**
 * Hands on what [source] gives; the int is the compiled dispatch index of the dependency and picks
 * nothing.
 */
class SwitchProvider<T>(private val source: Provider<T>, @Suppress("UNUSED_PARAMETER") index: Int) : Provider<T> {
    override fun get(): T = source.get()
}
