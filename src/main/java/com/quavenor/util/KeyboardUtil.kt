/*
 * Controls the soft keyboard and the system bars of Android windows. The keyboard helpers get
 * InputMethodManager from the given Context or Activity and ask it to hide or show input, logging
 * and returning early on null arguments. The Context-based pair then calls every registered
 * VisibilityListener. SystemUiHider holds a window's decor view weakly and, between show() and
 * hide(), posts a zero-delay task that applies hidden-bar flags, tracking it so hide() can remove
 * it.
 */
package com.quavenor.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import logging.Logger
import scheduling.DelayedHandler
import scheduling.DelayedTask
import java.lang.ref.WeakReference

class KeyboardUtil {

    interface VisibilityListener {

        fun onVisibilityChanged()
    }

    companion object {

        private val TAG = KeyboardUtil::class.java.name

        private val listeners = ArrayList<VisibilityListener>()

        /**
         * Falls back to the content root when nothing has focus, because any view in the window
         * gives the same window token. Unlike the Context overload, this one does not call the
         * listeners.
         */
        fun hideKeyboard(activity: Activity?) {
            if (activity == null) {
                Logger.log(TAG, "activity is null", null)
                return
            }

            val view = activity.currentFocus ?: activity.findViewById<View>(android.R.id.content)

            if (view == null) {
                Logger.log(TAG, "view is null", null)
                return
            }

            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun hideKeyboard(context: Context?, view: View?) {
            if (context == null) {
                Logger.log(TAG, "context is null", null)
                return
            }

            if (view == null) {
                Logger.log(TAG, "view is null", null)
                return
            }

            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)

            notifyKeyboardVisible(false)
        }

        fun showKeyboard(context: Context?, view: View?) {
            if (context == null) {
                Logger.log(TAG, "context is null", null)
                return
            }

            if (view == null) {
                Logger.log(TAG, "view is null", null)
                return
            }

            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_IMPLICIT marks the request as not coming directly from the user, so the input
            // method may decline to show.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)

            notifyKeyboardVisible(true)
        }

        fun hideSoftButtons(decorView: View) {
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        }

        fun newSystemUiHider(activity: Activity): SystemUiHider {
            val decorView: View = activity.window.decorView
            val hider = SystemUiHider(decorView)
            hider.show()
            return hider
        }

        private fun notifyKeyboardVisible(isShown: Boolean) {
            // Each registered listener is called in list order, with no arguments.
            listeners.forEach { listener -> listener.onVisibilityChanged() }
        }
    }

    /**
     * The decor view is held weakly, so the window can be collected while the hider lives. Each
     * command and listener step does nothing once the reference is cleared.
     */
    class SystemUiHider(decorView: View) {

        /**
         * Without an immersive flag, HIDE_NAVIGATION and FULLSCREEN hold only until the next user
         * touch, which brings the bars back. LOW_PROFILE dims what remains.
         */
        private val hideCommand: Runnable = Runnable {
            @Suppress("DEPRECATION")
            val newVis = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN

            val view = decorViewRef.get()
            view?.systemUiVisibility = newVis
        }

        private val showCommand: Runnable = Runnable {
            @Suppress("DEPRECATION")
            val newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            val view = decorViewRef.get()
            view?.systemUiVisibility = newVis
        }

        private val delayedHandler = DelayedHandler()
        private var pendingHide = false

        private val decorViewRef = WeakReference(decorView)

        private var autoHide = false

        @Volatile
        private var active = false

        /**
         * Only the first call after construction or after hide() does anything, because active
         * guards repeat calls. The hide command is posted with zero delay, so it runs on the
         * handler's next pass and not inside this call.
         */
        fun show() {
            if (active.not()) {
                active = true

                if (pendingHide.not()) {
                    // The task is tracked so that hide() can cancel it
                    val task = DelayedTask(hideCommand, delayedHandler)
                    // The entry is keyed by the command itself, so a later show() replaces it
                    // instead of adding a second one.
                    delayedHandler.callbacks[hideCommand] = task
                    delayedHandler.handler.postDelayed(task, 0L)
                }

                val view = decorViewRef.get()
                // autoHide becomes true when the reported visibility has FULLSCREEN cleared. For
                // example, visibility 0 gives 0 and FULLSCREEN, which equals 0, so true.
                view?.setOnSystemUiVisibilityChangeListener { visibility ->
                    autoHide = visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0
                }
            }
        }

        /**
         * Removes each tracked task still waiting on the handler and detaches the listener. A task
         * that already ran is not undone, so its flags stay.
         */
        fun hide() {
            if (active) {
                pendingHide = false
                active = false
                for (runnable in delayedHandler.callbacks.values) {
                    delayedHandler.handler.removeCallbacks(runnable)
                }
                val view = decorViewRef.get()
                view?.setOnSystemUiVisibilityChangeListener(null)
            }
        }
    }
}
