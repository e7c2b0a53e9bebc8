/*
 * Starts the application the way a process start would under Robolectric, and checks that the
 * launcher activity reaches RESUMED with its splash shown and that launch session data was
 * recorded.
 */
package com.quavenor.start

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.launcher.LauncherActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {

    @Test
    fun programStartsAndTheLauncherResumes() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is IQApp)
        // Without this, WorkManager and the process lifecycle checked next would not be
        // initialized.
        AndroidHost.startProviders()
        // the manifest's androidx.startup entries: the app's WorkManager initializer and the process lifecycle
        assertTrue(WorkManager.isInitialized())
        assertTrue(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
        // This is the manifest's launcher intent; the !! fails the test if the package declares
        // none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val activity = controller.get()
        // setup runs create, start and resume, so the activity should be RESUMED.
        assertTrue(activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        assertNotNull(activity.findViewById(R.id.splashContainer))
        // the process's start opened a launch session and its first start marked the app opened
        assertTrue(qc.SessionStore.launchCount() >= 1)
        assertNotNull(qc.SessionStore.activeSessionId())
        assertTrue(qc.SessionStore.prefs.getBoolean("is_app_opened", false))
    }
}
