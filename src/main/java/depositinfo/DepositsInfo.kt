package depositinfo

import com.quavenor.core.microservices.billing.response.deposit.Deposit

/** The cashier's deposit presets for the user. */
data class DepositsInfo(val deposits: Deposits)

/** The preset deposits by currency name (null: the cashier sent none). */
data class Deposits(val depositsByCurrency: Map<String, List<Deposit>>?)
