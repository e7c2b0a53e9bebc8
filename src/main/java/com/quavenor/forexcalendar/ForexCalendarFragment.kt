package com.quavenor.forexcalendar

/**
 * The forex calendar screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.ForexCalendarObserverAdapter] hands changes to as a LiveData observer.
 */
class ForexCalendarFragment {
    interface Callback : (Any?) -> Unit
}
