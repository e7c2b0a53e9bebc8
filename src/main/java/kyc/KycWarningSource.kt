package kyc

import com.quavenor.core.util.Optional
import io.reactivex.Flowable

/** A source of the deposit's KYC warning: present while the user must verify first. */
interface KycWarningSource {
    fun observeKycWarning(): Flowable<Optional<*>>
}
