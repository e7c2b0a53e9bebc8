package com.quavenor.dialogs

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.quavenor.core.ui.fragment.IQFragment

/** Runs a screen's dialog actions on the main thread. */
object DialogHelper {
    /** Runs [action] on [fragment] now when [now] and on the main thread, else posts it there. */
    fun show(fragment: IQFragment, action: (IQFragment) -> Unit, now: Boolean) {
        if (now && Looper.myLooper() == Looper.getMainLooper()) action(fragment)
        else Handler(Looper.getMainLooper()).post { action(fragment) }
    }

    /** Runs [action] on [fragment] now; a failure is logged and the screen stays. [kind] tells the caller. */
    fun catchExceptions(fragment: IQFragment, action: (IQFragment) -> Unit, kind: Int) {
        try {
            action(fragment)
        } catch (e: Exception) {
            Log.w("DialogHelper", "dialog action $kind failed", e)
        }
    }
}
