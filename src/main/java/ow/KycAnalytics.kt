package ow

import aw.CountrySpinner
import com.quavenor.core.analytics.IQAnalytics

/** The KYC document screens' analytics. */
class KycAnalytics(private val analytics: IQAnalytics) {

    /** A country picked in [spinner]. */
    fun trackCountrySelected(spinner: CountrySpinner, countryId: Long) {
        analytics.buildEvent("kyc_choose-country")
            .setValue(countryId)
            .setParameter(spinner.name, "spinner")
            .send()
    }
}
