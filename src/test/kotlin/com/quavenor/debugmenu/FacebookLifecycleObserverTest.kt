package com.quavenor.debugmenu

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Application's process observer: where the Facebook SDK is set up (without auto-init), the app's first start
 * initialises it fully and, analytics being on, turns on its app events and the debug warnings beside debug info.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookLifecycleObserverTest {

    @Test
    fun theFirstStartInitialisesTheSdkWithAppEvents() {
        val app = RuntimeEnvironment.getApplication()
        // the SDK set up as an app would in its manifest; its background work (settings fetch) is not run here
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = Bundle().apply {
            putString(FacebookSdk.APPLICATION_ID_PROPERTY, "1")
            putString(FacebookSdk.CLIENT_TOKEN_PROPERTY, "token")
            putBoolean(FacebookSdk.AUTO_INIT_ENABLED_PROPERTY, false)
        }
        FacebookSdk.setExecutor { }
        FacebookSdk.sdkInitialize(app)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.GRAPH_API_DEBUG_INFO)
        assertFalse(FacebookSdk.isFullyInitialized())

        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        if (process.currentState.isAtLeast(Lifecycle.State.STARTED)) process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)

        assertTrue(FacebookSdk.isFullyInitialized())
        assertTrue(FacebookSdk.getAutoLogAppEventsEnabled())
        assertTrue(FacebookSdk.getLoggingBehaviors().containsAll(listOf(LoggingBehavior.APP_EVENTS, LoggingBehavior.GRAPH_API_DEBUG_WARNING)))
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
