package com.quavenor.dialogs.balancehint

import androidx.compose.animation.c_2
import appcore.AppConfig

object BalanceSelectorHintViewModel2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val error = AssertionError("com.quavenor.dialogs.balancehint.a" + ", Can't select balance", e)
        // Debug builds throw so the failure is seen; other builds pass the error to c_2.d and go
        // on.
        if (AppConfig.config().isDebug()) {
            throw error
        } else {
            c_2.d(error)
        }
    }
}
