package openlist

import com.quavenor.portfolio.position.Position

/** An open-page row for one [position]. */
interface OpenPositionItem : OpenListItem {
    val position: Position
}
