package ef

import io.reactivex.Flowable

/** The margin deals' one-click setting, read as a stream and written by the confirmation's switch. */
interface OneClickSettings {
    fun buyOneClickMarginal(): Flowable<Boolean>

    fun setBuyOneClickMarginal(enabled: Boolean)
}
