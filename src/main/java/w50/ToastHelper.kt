package w50

import ie0.a_2

/** Feeds the toast manager; [subscribe] starts the feed, disposing the result ends it. */
interface ToastHelper {
    fun subscribe(): a_2
}
