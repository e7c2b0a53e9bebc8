/*
 * Keeps a back-stack listener registered on the fragment manager from the owner's create event
 * until its destroy event.
 */
package com.quavenor.util.fragmentstack

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import backstack.BackStackChangeListener

class FragmentAwareLifecycleListener(val fragmentManager: FragmentManager) : LifecycleObserver {

    /**
     * Set only in start, so a destroy event without a prior create event would throw
     * UninitializedPropertyAccessException in stop.
     */
    lateinit var activeFragmentListener: BackStackChangeListener

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun start() {
        activeFragmentListener = BackStackChangeListener(fragmentManager).apply {
            fragmentManager.addOnBackStackChangedListener(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stop() {
        // Removes the same instance that start registered.
        fragmentManager.removeOnBackStackChangedListener(activeFragmentListener)
    }
}
