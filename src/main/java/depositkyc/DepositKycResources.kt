package depositkyc

import com.quavenor.R
import com.quavenor.core.ResourceProvider
import com.quavenor.core.util.Optional

/** Texts of the deposit flow that depend on the user's verification (KYC) state. */
class DepositKycResources(private val resources: ResourceProvider) {

    /**
     * The pay error [message] to show: as it is when the cashier's verification is passed (or not
     * known), followed by the call to verify when it is not.
     */
    fun errorText(cashboxPassed: Optional<Boolean>, message: String): String =
        if (cashboxPassed.orNull() == false) message + "\n" + resources.getString(R.string.left_menu_verify_kyc) else message
}
