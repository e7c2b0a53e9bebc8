package a30

import com.quavenor.core.tabs.TabInfo
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentManager
import io.reactivex.Flowable

/** The instrument of a chart tab, as it changes ([id] only tells apart the steps made from one place). */
class ErrorHandler(@Suppress("unused") private val id: Int) : (TabInfo) -> Flowable<out Instrument> {
    override fun invoke(tab: TabInfo): Flowable<out Instrument> =
        InstrumentManager.instance.observeInstrumentFlow(tab.instrumentId, tab.asset.instrumentType)
}
