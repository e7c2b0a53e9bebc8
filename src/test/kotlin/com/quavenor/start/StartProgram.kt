package com.quavenor.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.quavenor.config.ServerSetting
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=StartProgram).
 * Starts the server stand-in on this machine and points the app's setting at it, then launches the
 * manifest's launcher activity as Android would, lets the app run for `start.seconds`
 * (default 5) of main-looper time, follows the activities it starts, and saves what the screen shows
 * to `start.out` (default target/start): screen.png and screen.txt (the visible texts).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartProgram {

    @Test
    fun run() {
        // The server stand-in (stubs/standin/server) runs beside the app, on this machine; the app's setting points at it.
        val server = StandInServer().start()
        System.setProperty(ServerSetting.KEY, server.baseUrl)
        try {
            launch()
        } finally {
            server.shutdown()
        }
    }

    private fun launch() {
        val out = File(System.getProperty("start.out", "target/start"))
        val seconds = System.getProperty("start.seconds", "5").toLong()
        val context = RuntimeEnvironment.getApplication()
        AndroidHost.startProviders()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var shown: Activity? = null
        var steps = 0
        while (intent != null && steps++ < 5) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
            shown = activity
            println("start: ${cls.name} resumed")
            intent = shadowOf(activity).nextStartedActivity
        }
        ScreenCapture.save(shown!!, out)
        println("start: saved ${File(out, "screen.png")} and ${File(out, "screen.txt")}")
        print(File(out, "screen.txt").readText())
    }
}
