package com.quavenor.core.ui

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Keeps the window flags [flags] (WindowManager.LayoutParams flags) set on [host]'s window while the
 * observed lifecycle is created; 0 asks for none.
 */
class HostLifecycleObserver(private val host: Activity, private val flags: Int) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        if (flags != 0) host.window.addFlags(flags)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (flags != 0) host.window.clearFlags(flags)
    }
}
