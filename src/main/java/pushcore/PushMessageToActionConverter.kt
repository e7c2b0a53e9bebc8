package pushcore

import android.os.Bundle
import com.quavenor.push.data.PushMessage
import g40.WithdrawalHistoryActions
import io.reactivex.Maybe
import pushactions.PushAction

/** Turns a received push into what the app does with it; a push without a type gives nothing. */
class PushMessageToActionConverter {
    fun convert(message: PushMessage): Maybe<PushAction> {
        val type = message.type
        if (type.isNullOrEmpty()) return Maybe.empty()
        val data = message.data ?: Bundle()
        return Maybe.just(if (type == "55") WithdrawalHistoryActions(data) else PushAction(type, data))
    }
}
