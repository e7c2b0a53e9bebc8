/*
 * Exercises runtime pieces that need a live activity or looper: the face help animation's
 * MotionLayout state sequence, the SDK activity waiting for plugin preload before it shows the
 * method choice (also while in the background), the file attacher's retry reasons, the session
 * controller's uncaught-exception handler chain, and SingleLiveData delivery. The preload tests
 * register a plugin through ServiceLocator and hold it on a CompletableDeferred, so the test
 * decides when loading ends. idle() runs posted main-looper work after each step.
 */
package com.ixrerex

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.Observer
import com.ixrerex.analytics.Analytics
import com.ixrerex.core.MobileContext
import com.ixrerex.core.R
import com.ixrerex.core.face.FaceHelpAnimation
import com.ixrerex.core.plugins.PluginRegistryInterface
import com.ixrerex.core.plugins.PreloadablePlugin
import com.ixrerex.core.preload.BalanceMediator
import com.ixrerex.core.scanpart.FileScanPart
import com.ixrerex.core.ServiceLocator
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.defaultui.viewmodel.SingleLiveData
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.retry.IxrerexRetryReason
import com.ixrerex.sdk.scanpart.IxrerexScanPart
import com.ixrerex.sdk.views.IxrerexFileAttacher
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IxrerexRuntimeTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theFaceHelpLoopsThroughItsStepsWithAFlashOnlyForGpa() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Inflates the face help layout and sets it as content, so the MotionLayout is attached
        // before the animation is configured with it.
        val layout = LayoutInflater.from(activity).inflate(com.quavenor.R.layout.ixrerex_face_help_animation, null) as MotionLayout
        activity.setContentView(layout)
        idle()
        val animation = FaceHelpAnimation(MobileContext(activity))
        // Starting before configure leaves the animation destroyed.
        animation.start()
        assertTrue(animation.isDestroyed)
        animation.configure(layout, isGpa = false)
        animation.start()
        // The first target is appear. Each completed transition then moves on through align, focus
        // and success, and back to start, so the sequence loops.
        assertEquals(R.id.appear, layout.endState)
        for (expected in listOf(R.id.align, R.id.focus, R.id.success, R.id.start)) {
            animation.onTransitionCompleted(layout, layout.endState)
            assertEquals(expected, layout.endState)
        }
        animation.configure(layout, isGpa = true)
        animation.start()
        // With isGpa, three completions after start end on flash, a state the non-GPA loop never
        // reaches.
        repeat(3) { animation.onTransitionCompleted(layout, layout.endState) }
        assertEquals(R.id.flash, layout.endState)
        animation.destroy()
        assertTrue(animation.isDestroyed)
    }

    @Test
    fun theSdkOffersTheMethodChoiceOnlyOnceItsPreloadHasEnded() {
        // The deferred holds preload open until the test completes it. needed turns false once
        // preload returns, so needsPreload reports that nothing is left to load.
        val loaded = CompletableDeferred<Unit>()
        var needed = true
        // ServiceLocator is initialised before the plugin registry is fetched from it.
        ServiceLocator.init(RuntimeEnvironment.getApplication())
        ServiceLocator.getServiceImplementation(PluginRegistryInterface::class.java).register(object : PreloadablePlugin {
            override val version = "1"
            override fun needsPreload(loader: BalanceMediator) = needed
            override suspend fun preload(loader: BalanceMediator) {
                loaded.await()
                needed = false
            }
        })
        val activity = Robolectric.buildActivity(IxrerexActivity::class.java).setup().get()
        idle()
        // While preload is blocked, the file option is not shown.
        assertNull(activity.findViewById<View>(com.ixrerex.defaultui.R.id.dv_file_container))
        loaded.complete(Unit)
        idle()
        assertEquals(false, needed)
        assertNotNull(activity.findViewById<View>(com.ixrerex.defaultui.R.id.dv_file_container))
    }

    @Test
    fun aPreloadEndingWhileTheSdkIsInTheBackgroundShowsTheMethodChoiceOnReturn() {
        val loaded = CompletableDeferred<Unit>()
        ServiceLocator.init(RuntimeEnvironment.getApplication())
        ServiceLocator.getServiceImplementation(PluginRegistryInterface::class.java).register(object : PreloadablePlugin {
            override val version = "1"
            override fun needsPreload(loader: BalanceMediator) = !loaded.isCompleted
            override suspend fun preload(loader: BalanceMediator) = loaded.await()
        })
        val controller = Robolectric.buildActivity(IxrerexActivity::class.java).setup()
        idle()
        // the user leaves the app while the SDK loads, and comes back after it has loaded
        controller.pause().stop()
        loaded.complete(Unit)
        idle()
        controller.restart().resume()
        idle()
        // After restart and resume, the method choice appears even though loading ended in the
        // background.
        assertNotNull(controller.get().findViewById<View>(com.ixrerex.defaultui.R.id.dv_file_container))
    }

    @Test
    fun anUnreadableFileIsARetryWithReason401() {
        val context = RuntimeEnvironment.getApplication()
        // An anonymous MobileController with the app context. The FileScanPart reports each scan
        // step and its data through the lambda into steps.
        val controller = object : MobileController() {}.apply { this.context = context }
        val steps = mutableListOf<Pair<IxrerexScanStep, Any?>>()
        // Requirements: PDF only, a maximum size of 100 and one page allowed.
        val requirements = IxrerexFileAttacher.IxrerexFileRequirements(listOf(FileScanPart.PDF), 100, 1, null)
        val attacher = IxrerexFileAttacher()
        attacher.attach(IxrerexScanPart(FileScanPart(controller, IxrerexCredentialPart.DOCUMENT, requirements) { s, d -> steps += s to d }))
        // A file that does not exist produces exactly one RETRY step whose reason code is
        // FILE_NOT_READABLE.
        attacher.setFile(File(context.filesDir, "missing.pdf"))
        assertEquals(IxrerexScanStep.RETRY, steps.single().first)
        assertEquals(IxrerexRetryReason.FILE_NOT_READABLE, (steps.single().second as IxrerexRetryReason).code)
        assertEquals(100, attacher.requirements.maxFileSize)
        // two pages where one is allowed
        attacher.setFile(File.createTempFile("two", ".pdf").apply { writeText("%PDF-1.4 /Type /Page /Type /Pages /Type /Page") })
        assertEquals(IxrerexRetryReason.FILE_TOO_MANY_PAGES, (steps.last().second as IxrerexRetryReason).code)
    }

    @Test
    fun theSessionControllerReportsCrashesAndRestoresTheHandler() {
        // The current default handler is saved so the finally block can restore it for other
        // tests.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        var passedOn: Throwable? = null
        val host = Thread.UncaughtExceptionHandler { _, e -> passedOn = e }
        Thread.setDefaultUncaughtExceptionHandler(host)
        try {
            val controller = object : MobileController() {}
            // start installs its own default handler. A crash sent to that handler must still
            // reach host with the same Throwable.
            controller.start()
            val crash = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertSame(crash, passedOn)
            // stop puts host back as the default handler.
            controller.stop()
            assertSame(host, Thread.getDefaultUncaughtExceptionHandler())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        // No analytics events are expected to be left pending after the crash report.
        assertTrue(Analytics.pending.isEmpty())
    }

    @Test
    fun aSingleLiveDataValueReachesOneObserverOnce() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val data = SingleLiveData<Int>()
        val seen = mutableListOf<Int>()
        // Both observers are registered before any value is set, but only one receives the value.
        data.observe(activity, Observer { seen += it })
        data.observe(activity, Observer { seen += it * 10 })
        data.setValue(1)
        assertEquals(1, seen.size)
        // An observer added after delivery receives nothing, even after idle(), so a consumed
        // value is not replayed.
        data.observe(activity, Observer { seen += it * 100 })
        idle()
        assertEquals(1, seen.size)
    }
}
