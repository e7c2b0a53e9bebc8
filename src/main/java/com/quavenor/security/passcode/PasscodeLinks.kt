package com.quavenor.security.passcode

import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.security.ISecurityRouter
import analytics.DurationTracker

/** Closes the passcode screen: back to the screen under it. */
internal fun ISecurityRouter.closePasscode(fragment: PasscodeFragment) {
    if (fragment.isAdded && !fragment.parentFragmentManager.isStateSaved) fragment.parentFragmentManager.popBackStack()
}

/** Cancels unlocking: the app cannot be used without the passcode, so its screen closes. */
internal fun ISecurityRouter.cancelPasscodeEntry(fragment: PasscodeFragment) {
    fragment.activity?.finish()
}

/** An event of [category] named [name], measured until the screen stops. */
internal fun CoreAnalytics.event(category: String, name: String): DurationTracker = createEvent(category, name)

