package analytics

/** Reports the user's payments to the ad networks' analytics (a purchase, the first deposit). */
interface PurchaseAnalytics {
    fun logPurchase(amount: Double, invoiceId: String)

    fun logFirstDeposit(amount: Double, invoiceId: String)
}
