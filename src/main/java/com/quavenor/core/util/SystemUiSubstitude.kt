/*
 * Creates a system-UI helper over the activity's decor view each time the observed owner resumes
 * and calls its show. On pause it calls hide and drops the helper.
 */
package com.quavenor.core.util

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quavenor.util.KeyboardUtil

/** Keeps the activity's system bars hidden while the observed screen is resumed. */
class SystemUiSubstitude(private val activity: Activity?) : DefaultLifecycleObserver {

    private var hider: KeyboardUtil.SystemUiHider? = null

    override fun onResume(owner: LifecycleOwner) {
        // With no activity or window, resume does nothing and the next pause finds no helper.
        val decorView = activity?.window?.decorView ?: return
        hider = KeyboardUtil.SystemUiHider(decorView).also { it.show() }
    }

    override fun onPause(owner: LifecycleOwner) {
        hider?.hide()
        hider = null
    }
}
