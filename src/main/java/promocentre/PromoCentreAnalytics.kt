package promocentre

import com.quavenor.promocode.data.requests.models.Promocode

/** The promo centre's analytics events (PromoCentreAnalyticsImpl). */
interface PromoCentreAnalytics {
    fun trackAvailablePromoSelected(promocode: Promocode)
    fun trackScreenView(tab: Int, hasPromocodes: Boolean)
    fun trackOfferAccepted(promocodeId: Long)
    fun trackCodeCopied(promocodeId: Long)
    fun trackSuccessPopup()
    fun trackErrorPopup()
    /** A server notice is a server popup shown as a notice: the same events. */
    fun trackSuccessNotice() = trackSuccessPopup()
    fun trackErrorNotice() = trackErrorPopup()
    fun trackDeposit(promocodeId: Long)
}
