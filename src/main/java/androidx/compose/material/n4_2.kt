package androidx.compose.material

import com.quavenor.core.microservices.quotes.response.Candle
import com.quavenor.fragment.rightpanel.data.StrikeInstrumentData

/** A machine-named step of the app (not Compose): keeps the latest candle in [data] ([id] only tells apart the steps). */
class n4_2(private val data: StrikeInstrumentData, @Suppress("unused") private val id: Int) : (Candle) -> Unit {
    override fun invoke(candle: Candle) {
        data.candle = candle
    }
}
