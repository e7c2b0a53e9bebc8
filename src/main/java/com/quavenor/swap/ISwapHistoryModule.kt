/*
 * Holds one process-wide ISwapHistoryModule that turns a Position into a NavigatorEntry. init must
 * run before instance is read, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.quavenor.swap

import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.position.Position

interface ISwapHistoryModule {
    fun navEntry(position: Position): NavigatorEntry

    companion object {
        lateinit var instance: ISwapHistoryModule

        fun init(module: ISwapHistoryModule) {
            instance = module
        }
    }
}
