/*
 * Shows debug start-up output on five views: append() grows a buffer shown in logText, and start()
 * runs a timer loop on timerText until stop(). With debug off, init hides all five views, and
 * start() and append() return at once.
 */
package com.quavenor.core.splash

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.quavenor.config.Config

/**
 * The splash's start-up log overlay, shown in debug builds: the lines logged so far, and a timer
 * of how long the splash has been up.
 */
class SplashLogHelper(
    private val frontText: TextView,
    private val logText: TextView,
    private val noDurationText: TextView,
    private val timerText: TextView,
    private val bottomLeftView: TextView
) {
    private val enabled = Config.getInstance().isDebug()
    private val lines = StringBuilder()
    private var startedAt = 0L
    /**
     * Reposts itself on timerText every 100 ms until stop() removes it; 1234 ms after start() it
     * shows 1.2 s.
     */
    private val tick = object : Runnable {
        override fun run() {
            timerText.text = "%.1f s".format((SystemClock.elapsedRealtime() - startedAt) / 1000f)
            timerText.postDelayed(this, 100)
        }
    }

    init {
        val visibility = if (enabled) View.VISIBLE else View.GONE
        listOf(frontText, logText, noDurationText, timerText, bottomLeftView).forEach { it.visibility = visibility }
    }

    fun start() {
        if (!enabled) return
        startedAt = SystemClock.elapsedRealtime()
        // Removing the pending tick first keeps a second start() from running two loops at once.
        timerText.removeCallbacks(tick)
        timerText.post(tick)
    }

    fun stop() {
        timerText.removeCallbacks(tick)
    }

    fun append(message: String) {
        if (!enabled) return
        lines.append(message).append('\n')
        logText.text = lines
    }

    fun clear() {
        lines.setLength(0)
        logText.text = ""
    }
}
