package states

import com.quavenor.portfolio.position.Position
import details.BodyState

/**
 * The body of an open trailing option: when it was opened ([openTime], its row hidden when empty), the
 * win level's text ([winLevelRes], none when not known), the amount invested and the [position] (its id is
 * shown and copied).
 */
data class TrailingState(
    val openTime: String,
    val winLevelRes: Int?,
    val investment: String,
    val position: Position
) : BodyState
