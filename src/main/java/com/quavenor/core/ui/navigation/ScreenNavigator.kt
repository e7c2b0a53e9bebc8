package com.quavenor.core.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Opens screens from a fragment: dialogs are shown as dialogs, toasts and popups go into the
 * container given for them, and other screens are pushed over the activity's content, so that back
 * closes them.
 */
interface ScreenNavigator {

    fun open(fragment: Fragment, destination: NavigatorEntry, toastsContainerId: Int? = null)

    /** Opens [destination] with [args] (when given) as its fragment's arguments. */
    fun navigate(fragment: Fragment, destination: NavigatorEntry, args: Bundle?) =
        open(fragment, destination.withArgs(args))

    fun show(fragment: Fragment, screen: NavigatorEntry, args: Bundle?) = navigate(fragment, screen, args)

    fun showDialog(fragment: Fragment, screen: NavigatorEntry, args: Bundle?) = navigate(fragment, screen, args)

    /**
     * Calls [listener] with each result a screen opened from [fragment] sets under [key], while
     * [fragment] is at least started.
     */
    fun setResultListener(fragment: Fragment, key: String, listener: (Bundle) -> Unit)
}

/** This entry, with [args] added to its fragment's arguments; no args keeps the entry as it is. */
fun NavigatorEntry.withArgs(args: Bundle?): NavigatorEntry =
    if (args == null) this else copy(factory = { context ->
        factory(context).also { fragment ->
            fragment.arguments = (fragment.arguments ?: Bundle()).apply { putAll(args) }
        }
    })
