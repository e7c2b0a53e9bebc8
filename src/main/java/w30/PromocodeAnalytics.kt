package w30

import com.quavenor.promocode.data.analytics.PromocodeDepositAnalyticsSource
import java.util.ArrayList

/** The deposit promo-code field's analytics events. */
interface PromocodeAnalytics {
    fun reportAvailablePromocodes(availablePromocodes: ArrayList<*>)
    fun reportPromocodeDeleted(promocode: String, source: PromocodeDepositAnalyticsSource)
    fun reportPromocodeApplied(source: PromocodeDepositAnalyticsSource, promocode: String, isSuccess: Boolean, errorMessage: String?)
}
