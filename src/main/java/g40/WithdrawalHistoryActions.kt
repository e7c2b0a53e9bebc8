package g40

import android.os.Bundle
import pushactions.PushAction

/** The two-factor code push (type 55): [code] is the code it carries. */
class WithdrawalHistoryActions(data: Bundle) : PushAction("55", data) {
    val code: String? get() = data.getString("code")
}
