package instrument

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.tabs.TabInfo
import com.quavenor.instruments.InstrumentManager
import instrumentsapi.InstrumentProvider
import io.reactivex.functions.BiPredicate

/** The [InstrumentManager] of each instrument type, registered by whoever creates the managers. */
class InstrumentManagerProvider : InstrumentProvider {

    private val managers = java.util.concurrent.ConcurrentHashMap<InstrumentType, InstrumentManager>()

    fun register(manager: InstrumentManager, vararg types: InstrumentType) {
        types.forEach { managers[it] = manager }
    }

    override fun get(type: InstrumentType): InstrumentManager =
        managers[type] ?: throw IllegalArgumentException("no instrument manager for $type")
}

/** Two tabs are the same when they show the same instrument of the same type. */
class SameInstrumentComparer : BiPredicate<TabInfo, TabInfo> {
    override fun test(a: TabInfo, b: TabInfo): Boolean =
        a.instrumentId == b.instrumentId && a.instrumentType == b.instrumentType
}
