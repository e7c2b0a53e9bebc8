/*
 * Applies the orientation lock once, at construction, then answers rotation and orientation
 * queries from the activity's current display and configuration. Every query falls back to zero
 * rotation or portrait when the activity is null, so it can be built without one.
 */
package com.ixrerex.commons.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.view.Surface
import com.ixrerex.commons.enums.Rotation

/**
 * Reads how the SDK's screen is turned, and locks it when the SDK asks for a fixed rotation.
 */
class DeviceRotationManager(private val activity: Activity?, private val rotation: Rotation) {

    init {
        when (rotation) {
            Rotation.PORTRAIT -> activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Rotation.LANDSCAPE -> activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Rotation.NATIVE -> Unit
        }
    }

    /** One of Surface.ROTATION_0, _90, _180, _270. */
    val displayRotation: Int
        get() {
            // Activity.display exists from API 30 (R); older versions go through the deprecated
            // default display of the window manager.
            val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity?.display
            } else {
                @Suppress("DEPRECATION")
                activity?.windowManager?.defaultDisplay
            }
            return display?.rotation ?: Surface.ROTATION_0
        }

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    val screenOrientation: Int
        get() = activity?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT

    /**
     * Any orientation other than landscape, including an undefined one, counts as portrait.
     */
    val isScreenPortrait: Boolean
        get() = screenOrientation != Configuration.ORIENTATION_LANDSCAPE
}
