package com.quavenor.core.util

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import com.quavenor.core.CoreServices

/** A short vibration that confirms a deal to the user. */
object VibrationUtils {
    @JvmStatic
    fun vibrate(millis: Long) {
        val vibrator = CoreServices.getContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (vibrator.hasVibrator()) vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
