package optiondiff

import com.quavenor.instruments.InstrumentChangedEvent
import com.quavenor.instruments.binary.BinaryOption

/**
 * What changed between two versions of a binary/turbo option, as the change bits the managers
 * publish (1 expirations, 2 selected expiration, 0x800 profit commission); null when none did.
 */
class BinaryOptionDiff {
    fun compute(old: BinaryOption, new: BinaryOption): InstrumentChangedEvent? {
        var reason = 0
        if (old.selectedExpiration != new.selectedExpiration) reason = reason or 2
        if (old.expirations != new.expirations) reason = reason or 1
        if (old.assetProfitPercent != new.assetProfitPercent) reason = reason or 0x800
        return if (reason != 0) InstrumentChangedEvent(new, reason) else null
    }
}
