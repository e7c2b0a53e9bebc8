package com.quavenor.feed

/**
 * The smart feed screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.SmartFeedObserver] hands changes to as a LiveData observer.
 */
class SmartFeedFragment {
    interface SmartFeedChangeCallback : (Any?) -> Unit
}
