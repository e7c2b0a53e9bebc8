package gd

/**
 * Stand-in for the TikTok analytics SDK holder the core keeps (no such SDK here): it records
 * nothing.
 */
class TikTokAnalytics : analytics.TikTokAnalytics {
    override fun logPurchase(amount: Double) = Unit

    override fun logFirstDeposit(amount: Double, invoiceId: String) = Unit
}
