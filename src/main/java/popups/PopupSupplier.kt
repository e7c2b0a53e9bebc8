package popups

import com.quavenor.popups_api.IPopup
import io.reactivex.Flowable

/** The popups a host screen should show, one at a time. */
fun interface PopupSupplier {
    fun observe(): Flowable<IPopup>
}
