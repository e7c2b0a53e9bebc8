package injection

import androidx.fragment.app.Fragment
import com.quavenor.kyc.KycBuilder
import javax.inject.Provider

/** Opens the identity checks a payout waits for. */
class KycProviderFactory : Provider<KycOpener> {
    override fun get(): KycOpener = KycOpener()
}

class KycOpener {
    /** The KYC flow over [fragment]'s activity. */
    fun openVerification(fragment: Fragment) {
        KycBuilder().start(fragment)
    }
}
