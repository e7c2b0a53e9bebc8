package unnamed

import com.quavenor.core.company.model.AgreementLinks

/** The addresses of the agreements a new account accepts, for the country it registers from. */
interface TermsLinkProvider {
    fun termsLink(countryId: Long?): String
    fun privacyPolicyLink(countryId: Long?): String
    fun orderExecutionLink(countryId: Long?): String

    /** The company's agreement pages ([ServiceLocator.getAgreementLinksBuilder]); no user is signed in yet. */
    object Default : TermsLinkProvider {
        override fun termsLink(countryId: Long?): String = link("termsUrl", AgreementLinks.Type.TERMS, countryId)

        override fun privacyPolicyLink(countryId: Long?): String =
            link("privacyPolicyUrl", AgreementLinks.Type.PRIVACY_POLICY, countryId)

        override fun orderExecutionLink(countryId: Long?): String =
            link("orderPolicyUrl", AgreementLinks.Type.ORDER_POLICY, countryId)

        private fun link(name: String, type: AgreementLinks.Type, countryId: Long?): String =
            ServiceLocator.getAgreementLinksBuilder().buildLink(name, type, countryId, null).url
    }
}

/** The registration form's agreement: its text with links, and whether it must be ticked. */
class RegistrationTermsState(
    val agreementText: AgreementTextConfig,
    val showCheckbox: Boolean,
)
