package analytics

/** The TikTok ad network's analytics: a purchase's amount, the first deposit. */
interface TikTokAnalytics {
    fun logPurchase(amount: Double)

    fun logFirstDeposit(amount: Double, invoiceId: String)
}
