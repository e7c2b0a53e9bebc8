/*
 * Holds a keyed, nullable value and clears it when the observed lifecycle is destroyed.
 */
package com.quavenor.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleScopeHolderImpl<T>(val key: String) : DefaultLifecycleObserver {
    var value: T? = null

    override fun onDestroy(owner: LifecycleOwner) {
        value = null
    }
}
