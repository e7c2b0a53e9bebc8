package fxtoast

import androidx.lifecycle.MutableLiveData
import com.quavenor.traderoom.ToastEvent

/** The "next FX expiration" toast: its events for the trade room (posted by `FxNextExpirationAssetHandler`). */
class FxNextExpirationToastHelper {
    val liveData = MutableLiveData<ToastEvent>()
}
