/*
 * Gives the KYC warning text from the app's string resources through the resource provider.
 */
package jl

import com.quavenor.R
import com.quavenor.core.ResourceProvider

/** The KYC warning's texts. */
class AndroidKycWarningUiProvider(val resources: ResourceProvider) {
    fun warningText(): String = resources.getString(R.string.verify_your_account_to_deposit_more)
}
