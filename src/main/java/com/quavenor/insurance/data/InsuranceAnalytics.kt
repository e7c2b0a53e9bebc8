package com.quavenor.insurance.data

/** Insurance analytics events ([InsuranceAnalyticsImpl]). */
interface InsuranceAnalytics {
    fun showRefundNotification(amount: Double?)
}
