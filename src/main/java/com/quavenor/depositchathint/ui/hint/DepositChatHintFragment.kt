package com.quavenor.depositchathint.ui.hint

/**
 * The deposit chat hint screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.LiveDataDepositChatHintObserver] hands changes to as a LiveData observer.
 */
class DepositChatHintFragment {
    interface Function : (Any?) -> Unit
}
