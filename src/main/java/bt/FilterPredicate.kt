package bt

import com.quavenor.fragment.rightpanel.data.InstrumentData
import io.reactivex.functions.Function

/** Maps every update to the one [data] it was written into ([id] only tells apart the steps made from one place). */
class FilterPredicate(private val data: InstrumentData, @Suppress("unused") private val id: Int) : Function<Any, InstrumentData> {
    override fun apply(value: Any): InstrumentData = data
}
