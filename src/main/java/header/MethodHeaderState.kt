package header

import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import dialog.SimpleDialogContent

/** The top of the one-click form: the saved destination's name and the balance that can be withdrawn. */
class MethodHeaderState {
    fun create(balance: String, method: PayoutCashboxOneClickV2): SimpleDialogContent = SimpleDialogContent(method.name, balance)
}
