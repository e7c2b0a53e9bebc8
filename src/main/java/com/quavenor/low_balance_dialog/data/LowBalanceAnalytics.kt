package com.quavenor.low_balance_dialog.data

/**
 * Events of the low balance popups: the small notification (show, click, dismiss; for a real or a
 * practice balance) and the large popup (show, confirm, dismiss).
 */
interface LowBalanceAnalytics {
    fun trackNotificationShow(isReal: Boolean, isDemoLessDefault: Boolean)
    fun trackNotificationClick(isReal: Boolean, isDemoLessDefault: Boolean)
    fun trackNotificationDismiss(isReal: Boolean, isDemoLessDefault: Boolean)
    fun trackPopupShow()
    fun trackPopupConfirm()
    fun trackPopupDismiss()

    /** A click on one of the notification's buttons. */
    fun log(isReal: Boolean, isDemoLessDefault: Boolean) = trackNotificationClick(isReal, isDemoLessDefault)
}
