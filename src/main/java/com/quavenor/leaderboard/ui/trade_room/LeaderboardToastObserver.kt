/*
 * Turns each non-null event into a toast: the event's title, resolved against the fragment's
 * resources, serves as a format string filled with its resolved value.
 */
package com.quavenor.leaderboard.ui.trade_room

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.fragment.ResourceUtils

class LeaderboardToastObserver(
    private val fragment: IQFragment,
    private val showToast: ResourceUtils
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        event?.let {
            it as LifecycleLiveDataObserver
            val message = it.title.resolve(fragment.resources).toString().format(it.value.resolve(fragment.resources))
            showToast(message)
        }
    }
}
