package positions

import com.quavenor.R
import sj.AdapterItem

/**
 * One row of the leaderboard: the trader's place (from 1), name, country flag and profit; [isUser]
 * marks the signed-in user's own row.
 */
data class PositionItem(
    val place: Long,
    val name: String,
    val flag: String,
    val pnl: Double,
    val isUser: Boolean,
) : AdapterItem<Long> {
    override val id: Long get() = place
    override val viewType: Int get() = R.layout.item_leaderboard_position
}
