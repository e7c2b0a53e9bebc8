/*
 * Switches the host activity's window into sticky immersive fullscreen while the player fragment
 * is started. It restores the previous system UI flags when the fragment stops. The controller
 * observes the fragment's lifecycle itself, so after construction it is driven only by ON_START
 * and ON_STOP callbacks. The flags to restore are captured once, either from the saved state
 * bundle or from the decor view at construction.
 */
package com.quavenor.videoplayer

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quavenor.core.util.WindowController
import extensions.hostActivity
import extensions.immersiveEnabled

class SystemUiController(
        f: VideoPlayerFragment,
        savedInstanceState: Bundle?) : LifecycleObserver {

    private val windowController: WindowController = WindowController(f.hostActivity.window)
    private val immersiveEnabled = f.immersiveEnabled
    /**
     * When restoring, the window may still carry immersive flags, so the saved value is used
     * instead of reading the live decor view.
     */
    private val initialFlags = if (savedInstanceState != null)
        savedInstanceState.getInt("state.initialFlags") else windowController.decorView.systemUiVisibility

    init {
        // Because registration happens during construction, callers never add the observer
        // themselves.
        f.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun enterImmersiveMode() {
        if (immersiveEnabled) {
            windowController.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun exitImmersiveMode() {
        // Restoring runs whether or not immersive mode was applied, so the flags captured at
        // construction are rewritten on every stop.
        windowController.decorView.systemUiVisibility = initialFlags
    }

    companion object
}
