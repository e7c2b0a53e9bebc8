/*
 * Renders a LeaderboardUserInfo into the user block, and treats null as EMPTY. Each of the four
 * parts is a ViewStub that is inflated the first time its data is non-null. The inflated view is
 * kept in the shared UserPositionState and reused on later calls. When a part's data is null, an
 * inflated view is hidden, and a stub that was never inflated stays untouched.
 */
package com.quavenor.leaderboard.ui.left_menu.user_position

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.quavenor.R
import com.quavenor.leaderboard.ui.left_menu.user_position.models.LeaderboardUserInfo
import unnamed.LeaderboardLeftMenuViewModel
import unnamed.PositionItemBinder
import unnamed.UserInfoBinding
import unnamed.UserPositionState

/**
 * Shows the user's own place under the top list: each part (winner's badge, the user's row, the
 * way to the top, a line of text) is inflated from its stub the first time it has something to
 * show, and hidden while it has nothing.
 */
internal class UserPositionObserver(
    private val state: UserPositionState,
    private val binding: UserInfoBinding,
    @Suppress("unused") private val vm: LeaderboardLeftMenuViewModel,
    private val binder: PositionItemBinder,
) {
    operator fun invoke(info: LeaderboardUserInfo?) {
        val data = info ?: LeaderboardUserInfo.EMPTY
        val context = binding.root.context

        val winner = data.winnerItem
        if (winner != null) {
            // The view must be cached in state, because a ViewStub leaves the hierarchy once
            // inflated, and inflating it a second time throws.
            val view = state.winner ?: (binding.winnerStub.inflate() as TextView).also { state.winner = it }
            // The place fills the string's format argument.
            view.text = context.getString(R.string.leaderboard_user_in_top, winner.place)
            view.visibility = View.VISIBLE
        } else state.winner?.visibility = View.GONE

        val position = data.positionItem
        if (position != null) {
            val view = state.position ?: binding.position.inflate().also { state.position = it }
            binder.bind(view, position)
            view.visibility = View.VISIBLE
        } else state.position?.visibility = View.GONE

        val progress = data.progressItem
        if (progress != null) {
            val view = state.progress ?: binding.progressToTop.inflate().also { state.progress = it }
            // pnlToTop goes through the binder's shared formatter. progress is set as it is, so it
            // has to fit the bar's range.
            view.requireViewById<TextView>(R.id.leaderboardProgressText).text =
                context.getString(R.string.leaderboard_user_to_top, PositionItemBinder.formatPnl(progress.pnlToTop))
            view.requireViewById<ProgressBar>(R.id.leaderboardProgressBar).progress = progress.progress
            view.visibility = View.VISIBLE
        } else state.progress?.visibility = View.GONE

        val textRes = data.userInfoTextRes
        if (textRes != null) {
            val view = state.text ?: (binding.text.inflate() as TextView).also { state.text = it }
            view.setText(textRes)
            view.visibility = View.VISIBLE
        } else state.text?.visibility = View.GONE

        // The check uses equals, so any info equal to EMPTY hides the whole block, not only the
        // EMPTY object itself.
        binding.root.visibility = if (data == LeaderboardUserInfo.EMPTY) View.GONE else View.VISIBLE
    }
}
