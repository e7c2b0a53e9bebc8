package com.quavenor.low_balance.data

/**
 * Events of the low practice balance notice. The notice reports its show and its close; the close
 * is the notification click sent with value 0.
 */
interface LowBalanceAnalytics {
    fun reportNotificationShow(isDemoLessDefault: Boolean)
    fun reportNotificationClick(isDemoLessDefault: Boolean)
    fun reportNotificationClickReset(isDemoLessDefault: Boolean)

    fun trackNotice(isReloadable: Boolean) = reportNotificationShow(isReloadable)

    fun trackClose(isReloadable: Boolean) = reportNotificationClickReset(isReloadable)
}
