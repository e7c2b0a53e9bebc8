package com.quavenor.notifications.pushemail

/**
 * The push and email notifications screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.NotificationsObserverAdapter] hands changes to as a LiveData observer.
 */
class NotificationsFragment {
    interface Callback : (Any?) -> Unit
}
