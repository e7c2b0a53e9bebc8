package unnamed

import com.quavenor.portfolio.position.Position
import java.util.concurrent.atomic.AtomicLong

/** A toast of the in-app toast queue; [id] tells it apart in the queue. */
interface ToastItem {
    fun id(): Long

    companion object {
        private val ids = AtomicLong()

        /** A new queue id. */
        fun nextId(): Long = ids.incrementAndGet()
    }
}

/** A title over a message. */
class TwoLinesToast(val title: String, val message: String, private val id: Long = ToastItem.nextId()) : ToastItem {
    override fun id() = id
}

/** One line of text. */
class PlainToast(val text: String, private val id: Long = ToastItem.nextId()) : ToastItem {
    override fun id() = id
}

/** A triggered price alert: the asset, the alert's value and when it fired. */
class AlertToast(
    val header: String, val title: String, val value: String, val time: Long,
    private val id: Long = ToastItem.nextId()
) : ToastItem {
    override fun id() = id
}

/** A position that was closed. */
class ClosedPositionToast(val position: Position, private val id: Long = ToastItem.nextId()) : ToastItem {
    val time: Long = System.currentTimeMillis()
    override fun id() = id
}

/** An asset added to the favourites. */
class FavoriteAssetToast(val assetName: String, private val id: Long = ToastItem.nextId()) : ToastItem {
    override fun id() = id
}

/** A position that was opened. */
class OpenedPositionToast(val header: String, val title: String, val time: Long, private val id: Long = ToastItem.nextId()) : ToastItem {
    override fun id() = id
}

/** A short one-line notice. */
class CompactToast(val text: String, private val id: Long = ToastItem.nextId()) : ToastItem {
    override fun id() = id
}

/** A tick deal's notice. */
class TickDealToast(val message: String, private val id: Long = ToastItem.nextId()) : ToastItem {
    override fun id() = id
}

/** A margin call: its text, the time left and the button (deposit). */
class MarginCallToast(val text: String, val clock: String, val button: String, private val id: Long = ToastItem.nextId()) : ToastItem {
    override fun id() = id
}
