package com.quavenor.core.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.quavenor.core.CoreServices

/** Logs an analytics event each time a screen is shown (started). */
object LifecycleEventTracker {
    fun track(owner: LifecycleOwner, name: String, params: JsonObject) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                CoreServices.analytics().logEvent(params, name)
            }
        })
    }
}
