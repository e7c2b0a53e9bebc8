/*
 * On start of the observed lifecycle, this sets up Facebook SDK settings once when the SDK is
 * enabled. It marks the internal settings initialized. If analytics is enabled, it also turns on
 * app events and adds APP_EVENTS logging.
 */
package com.quavenor.debugmenu.debugmenu

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.LoggingBehavior
import ob.AppConfig
import sdk.FacebookInternalSettings
import settings.FacebookSdkConfig

class FacebookLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        if (FacebookSdkConfig.enabled) {
            val initialized = synchronized(FacebookInternalSettings::class.java) {
                FacebookInternalSettings.initialized
            }
            // Once the flag is set, later starts skip all of this, even if the analytics setting
            // changes afterwards.
            if (!initialized) {
                FacebookInternalSettings.initialized = true
                if (AppConfig.config.isAnalyticsEnabled) {
                    FacebookInternalSettings.appEventsEnabled = true
                    // Enabling debug info logging also needs the matching warning level
                    val loggingBehaviors = FacebookInternalSettings.loggingBehaviors
                    // The behaviors set is shared SDK state, so the set itself is locked while it
                    // is changed.
                    synchronized(loggingBehaviors) {
                        loggingBehaviors.add(LoggingBehavior.APP_EVENTS)
                        if (loggingBehaviors.contains(LoggingBehavior.GRAPH_API_DEBUG_INFO)) {
                            if (!loggingBehaviors.contains(LoggingBehavior.GRAPH_API_DEBUG_WARNING)) {
                                loggingBehaviors.add(LoggingBehavior.GRAPH_API_DEBUG_WARNING)
                            }
                        }
                    }
                }
            }
        }
    }
}
