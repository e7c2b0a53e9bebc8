/*
 * Pauses the GL chart while the top back-stack entry's name is in the allowed tag list, and
 * resumes it otherwise. It listens for back-stack changes only between start and stop, rechecks on
 * resume, and always pauses on pause.
 */
package com.quavenor.widget.gl

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ChartUnFocusDetector(
    val fm: FragmentManager,
    val chartView: GLChartView,
    val availableFragmentsTag: List<String>
) : FragmentManager.OnBackStackChangedListener, DefaultLifecycleObserver {

    fun isTopFragmentAvailable(): Boolean {
        // An empty back stack gives -1, so there is no entry and the result is false; a count of 3
        // checks entry 2.
        val index = fm.backStackEntryCount - 1
        return (if (index >= 0) fm.getBackStackEntryAt(index) else null)
            ?.let { entry -> entry.name in availableFragmentsTag } ?: false
    }

    // OnBackStackChangedListener
    override fun onBackStackChanged() {
        if (isTopFragmentAvailable()) {
            chartView.pause()
        } else {
            chartView.resume()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (isTopFragmentAvailable()) {
            chartView.pause()
        } else {
            chartView.resume()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        chartView.pause()
    }

    override fun onStart(owner: LifecycleOwner) {
        fm.addOnBackStackChangedListener(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        fm.removeOnBackStackChangedListener(this)
    }
}
