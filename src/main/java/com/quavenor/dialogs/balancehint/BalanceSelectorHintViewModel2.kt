package com.quavenor.dialogs.balancehint

import ob.AppConfig
import com.quavenor.core.CoreServices

object BalanceSelectorHintViewModel2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val error = AssertionError("com.quavenor.dialogs.balancehint.a" + ", Can't select balance", e)
        // Debug builds throw so the failure is seen; other builds report the error and go on.
        if (AppConfig.config().isDebug()) {
            throw error
        } else {
            CoreServices.getCrashReporter().report(error)
        }
    }
}
