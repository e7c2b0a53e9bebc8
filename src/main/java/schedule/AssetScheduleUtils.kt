package schedule

import com.quavenor.core.microservices.trading.response.asset.Asset
import java.util.concurrent.ConcurrentHashMap

/**
 * An asset's trading state for the panels. The schedule says whether it is open; while it is
 * not, its state is the trading phase its quotes last reported ("I" a one-day auction, "P" the
 * opening auction, "A"/"C" closed), or "C" (closed by the schedule) when none was reported.
 */
object AssetScheduleUtils {

    const val STATE_CLOSED = "C"

    private val phases = ConcurrentHashMap<Int, String>()

    /** Whether [asset] can be traded at [timeMillis] by its schedule. */
    @JvmStatic
    fun isOpen(asset: Asset, timeMillis: Long): Boolean = asset.isEnabled(timeMillis)

    /** The state of [asset] while it is not open. */
    @JvmStatic
    fun getState(asset: Asset): String = phases[asset.assetId] ?: STATE_CLOSED

    /** Whether [asset] is in an auction (the opening or a one-day one). */
    @JvmStatic
    fun isAuction(asset: Asset): Boolean = getState(asset).let { it == "P" || it == "I" }

    /** Records the trading phase code the quotes of [assetId] report. */
    @JvmStatic
    fun onPhase(assetId: Int, phase: String) {
        phases[assetId] = phase
    }
}
