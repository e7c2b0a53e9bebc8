package com.quavenor.core.features

import com.quavenor.core.CoreServices

/**
 * The app's restricted mode: a server feature toggle ("restricted-mode") under which only a
 * whitelisted part of the content is offered (the video tutorials keep a fixed set of categories).
 */
object RestrictedMode {
    const val FEATURE = "restricted-mode"

    @JvmStatic
    fun isEnabled(): Boolean = CoreServices.core().isFeatureEnabled(FEATURE)
}
