/*
 * Builds the agreement text and the checkbox flag for registration from two remote feature flags.
 * The terms and privacy links are created once per call for the given country. After that,
 * combineLatest emits a new RegistrationTermsState each time either flag emits, once both flags
 * have emitted at least once. When the text is chosen, the order-execution flag takes precedence
 * over the checkbox flag.
 */
package unnamed

import com.quavenor.R
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.util.link.LazyLink
import features.FeaturesProvider as RemoteSettings
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables

class RegistrationTermsSource(
    @JvmField val remoteConfig: RemoteSettings
) {

    /**
     * The link provider is fixed to Default and cannot be passed in through the constructor.
     */
    @JvmField
    val termsLinkProvider: TermsLinkProvider = TermsLinkProvider.Default

    fun buildRegistrationTerms(country: Country?): Flowable<RegistrationTermsState> {
        // A null country gives a null countryId, which is passed to the link provider as it is.
        val countryId = country?.id

        val termsAndConditionsLink = LazyLink(
            stringIdRes = R.string.terms_and_conditions,
            url = termsLinkProvider.termsLink(countryId)
        )

        val privacyPolicyLink = LazyLink(
            stringIdRes = R.string.privacy_policy,
            url = termsLinkProvider.privacyPolicyLink(countryId)
        )

        return Flowables.combineLatest(
            remoteConfig.observeFeatureEnabled("order-execution-policy-link"),
            remoteConfig.observeFeatureEnabled("show-registration-terms-checkbox")
        ) { orderExecutionPolicyLink: Boolean, showCheckbox: Boolean ->
            val agreementText = when {
                // When the order-execution flag is on, the text has three links whatever the
                // checkbox flag says.
                orderExecutionPolicyLink -> {
                    val orderExecutionLink = LazyLink(
                        stringIdRes = R.string.order_execution_policy,
                        url = termsLinkProvider.orderExecutionLink(countryId)
                    )
                    AgreementTextConfig(
                        textRes = R.string.i_am_18_years_old_and_agree_n1_n2_n3,
                        links = arrayOf(termsAndConditionsLink, privacyPolicyLink, orderExecutionLink),
                        R.color.text_primary_default,
                        R.color.text_primary_active,
                        false,
                        true
                    )
                }

                // With only the checkbox flag on, the text uses the two-link 18-years variant.
                showCheckbox -> AgreementTextConfig(
                    textRes = R.string.i_am_18_years_old_and_agree_n1_n2,
                    links = arrayOf(termsAndConditionsLink, privacyPolicyLink),
                    R.color.text_primary_default,
                    R.color.text_primary_active,
                    false,
                    true
                )

                else -> AgreementTextConfig(
                    textRes = R.string.by_clicking_open_account_you_confirm_p1_and_p2,
                    links = arrayOf(termsAndConditionsLink, privacyPolicyLink),
                    R.color.text_primary_default,
                    R.color.text_primary_active,
                    false,
                    true
                )
            }

            // The checkbox is shown when either flag is on; for example, the order-execution flag
            // on and the checkbox flag off still gives true.
            RegistrationTermsState(agreementText, showCheckbox || orderExecutionPolicyLink)
        }
    }
}
