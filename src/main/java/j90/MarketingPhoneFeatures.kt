package j90

import com.quavenor.core.CoreServices

/** The toggle of the optional marketing phone on the sign-up form ("marketing-phone"). */
class MarketingPhoneFeatures {
    fun isEnabled(): Boolean = CoreServices.features().isEnabled(FEATURE)

    companion object {
        const val FEATURE = "marketing-phone"
    }
}
