package mt

import com.quavenor.tpsl.hor.TpslData
import io.reactivex.Flowable

/** The TP/SL chosen for the deal being set up. */
interface TpslRepo {
    fun tpslData(): Flowable<TpslData>

    fun updateTpsl(data: TpslData)
}
