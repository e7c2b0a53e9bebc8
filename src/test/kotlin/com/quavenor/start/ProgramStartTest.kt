package com.quavenor.start

import org.robolectric.RuntimeEnvironment
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.launcher.LauncherActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {

    @Test
    fun programStartsAndShowsTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is IQApp)
        AndroidHost.startProviders()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val activity = controller.get()
        assertTrue(controller.get().lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED))
        assertNotNull(activity.findViewById(R.id.splashContainer))
    }
}
