package com.quavenor.protrader.dialog

import android.util.Log

/** Logs a failed stream of the dialog. */
internal fun Throwable.log() {
    Log.w("ProTraderBenefitsDialog", this)
}
