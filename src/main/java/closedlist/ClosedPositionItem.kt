package closedlist

import com.quavenor.portfolio.position.Position

/** A closed-page row for one closed [position]. */
interface ClosedPositionItem : ClosedItemModel {
    val position: Position
}
