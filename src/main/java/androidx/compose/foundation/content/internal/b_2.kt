package androidx.compose.foundation.content.internal

import com.quavenor.core.util.Optional
import com.quavenor.fragment.rightpanel.data.InstrumentData
import io.reactivex.Flowable

/**
 * A machine-named step of the app (not Compose): the instrument-data stream an [Optional] holds
 * ([id] only tells apart the steps made from one place). Only present optionals reach it.
 */
class b_2(@Suppress("unused") private val id: Int) : (Optional<*>) -> Flowable<InstrumentData> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Optional<*>): Flowable<InstrumentData> = value.get() as Flowable<InstrumentData>
}
