package payment

import com.google.android.gms.common.api.Status
import com.quavenor.billing.wallet.GooglePayToken

/** What a Google Pay request came back with: the token when paid, the status when it failed, else neither. */
data class GooglePayResult(val token: GooglePayToken?, val status: Status?)
