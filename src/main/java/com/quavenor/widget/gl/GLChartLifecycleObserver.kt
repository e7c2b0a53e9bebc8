/*
 * Pauses and resumes a GL chart view with its owner's lifecycle, and can swap the surface for a
 * snapshot while paused.
 */
package com.quavenor.widget.gl

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class GLChartLifecycleObserver(val view: GLChartView, val shouldShowSnapshot: (() -> Boolean)?) :
    DefaultLifecycleObserver {

    /**
     * Records whether onPause enabled the snapshot, so that onResume undoes it only in that case.
     */
    private var snapshotShown = false

    override fun onPause(owner: LifecycleOwner) {
        view.pause()
        // A null callback means no snapshot is shown.
        if (shouldShowSnapshot?.invoke() == true) {
            view.surfaceView.visibility = View.INVISIBLE
            view.setSnapshotEnabled(true)
            snapshotShown = true
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        view.resume()
        if (snapshotShown) {
            view.surfaceView.visibility = View.VISIBLE
            view.setSnapshotEnabled(false)
            snapshotShown = false
        }
    }
}
