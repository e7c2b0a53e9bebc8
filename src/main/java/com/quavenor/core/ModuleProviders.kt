package com.quavenor.core

import injection.WithdrawalModule
import javax.inject.Provider

/**
 * Providers of a feature module; [which] stands where the compiled code passed the number of the
 * merged provider: 1 is the module's error parser.
 */
class ModuleProviders(private val module: WithdrawalModule, private val which: Int) : Provider<ErrorParser> {
    override fun get(): ErrorParser = when (which) {
        1 -> module.errorParser()
        else -> error("no provider $which")
    }
}
