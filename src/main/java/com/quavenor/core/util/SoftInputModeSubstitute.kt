/*
 * Swaps the activity window's soft input mode for the span of a lifecycle. The current mode is
 * saved and replaced on create, then written back on destroy.
 */
package com.quavenor.core.util

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class SoftInputModeSubstitute(private val activity: Activity?, private val softInputMode: Int) : DefaultLifecycleObserver {

    /**
     * Stays null if the activity or its window was absent on create, so destroy then restores
     * nothing.
     */
    private var previousSoftInputMode: Int? = null

    override fun onCreate(owner: LifecycleOwner) {
        activity?.window?.attributes?.let { attrs ->
            previousSoftInputMode = attrs.softInputMode
            attrs.softInputMode = softInputMode
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        previousSoftInputMode?.let {
            activity?.window?.attributes?.softInputMode = it
        }
    }
}
