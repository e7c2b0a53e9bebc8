package com.quavenor.earningscalendar

/**
 * The earnings calendar screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.FunctionObserver12] hands changes to as a LiveData observer.
 */
class EarningsCalendarFragment {
    interface EarningsCalendarCallback : (Any?) -> Unit
}
