package com.quavenor.core.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Shows and hides the soft keyboard, and tells registered listeners when it opens or closes in the
 * resumed activity (the keyboard counts as open when it covers more than a quarter of the screen).
 */
object KeyboardUtils {

    /** Told when the soft keyboard opens or closes. */
    interface OnKeyboardStateListener {
        fun onKeyboardStateChanged(isOpen: Boolean)
    }

    private val listeners = CopyOnWriteArraySet<OnKeyboardStateListener>()
    private var tracked: Pair<View, ViewTreeObserver.OnGlobalLayoutListener>? = null
    private var isOpen = false

    fun register(listener: OnKeyboardStateListener) {
        listeners.add(listener)
    }

    fun unregister(listener: OnKeyboardStateListener) {
        listeners.remove(listener)
    }

    /** Follows the keyboard in whichever of the application's activities is resumed. */
    fun track(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) = follow(activity.window.decorView)
            override fun onActivityPaused(activity: Activity) = stopFollowing()
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    private fun follow(root: View) {
        stopFollowing()
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect().also(root::getWindowVisibleDisplayFrame)
            val open = root.rootView.height - visible.bottom > root.rootView.height / 4
            if (open != isOpen) {
                isOpen = open
                listeners.forEach { it.onKeyboardStateChanged(open) }
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        tracked = root to listener
    }

    private fun stopFollowing() {
        tracked?.let { (view, listener) -> view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
        tracked = null
    }

    private fun inputMethods(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** Hides the keyboard from the activity's focused view (or its window). */
    fun hide(activity: Activity?) {
        activity ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        inputMethods(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(activity: Activity?) = hide(activity)

    fun hideKeyboard(view: View?) {
        view ?: return
        inputMethods(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses the view and shows the keyboard for it. */
    fun show(context: Context?, view: View) {
        view.requestFocus()
        inputMethods(context ?: view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showSoftInput(context: Context?, view: View) = show(context, view)

    fun showKeyboard(view: View) = show(view.context, view)
}
