/*
 * Suspend function object that returns true only when the options and margin flags are both true.
 */
package com.quavenor.settings.di

internal object BuyOneClickRolloverAll : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(isOptionsEnabled: Boolean, isMarginEnabled: Boolean): Boolean {
        return isOptionsEnabled && isMarginEnabled
    }
}
