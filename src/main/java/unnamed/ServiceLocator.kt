package unnamed

import com.quavenor.config.Config
import com.quavenor.core.CoreServices
import com.quavenor.core.company.builder.AgreementLinksBuilderImpl

/** Finds services for screens that are not built by a component. */
object ServiceLocator {
    /** The agreement links builder for the account signed in now. */
    @JvmStatic
    fun agreementLinksBuilder(): AgreementLinksBuilderImpl =
        AgreementLinksBuilderImpl(Config.getInstance(), CoreServices.account(), CoreServices.config())

    @JvmStatic
    fun getAgreementLinksBuilder(): AgreementLinksBuilderImpl = agreementLinksBuilder()
}
