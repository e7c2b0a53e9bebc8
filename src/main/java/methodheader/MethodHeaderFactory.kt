package methodheader

import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodV2

/** The top of a payout method's form: the method's name and the balance that can be withdrawn. */
data class MethodHeader(val title: String, val balance: String)

class MethodHeaderFactory {
    fun create(balance: String, method: PayoutCashboxMethodV2): MethodHeader = MethodHeader(method.name, balance)
}
