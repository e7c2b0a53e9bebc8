package com.quavenor.feed

/**
 * The feed's web page screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.FeedWebObserver] hands changes to as a LiveData observer.
 */
class FeedWebFragment {
    interface FeedWebChangeCallback : (Any?) -> Unit
}
