package cashbackanalytics

import com.quavenor.core.data.model.InstrumentType

/**
 * Cashback events. A trailing digit in a name is the numeric value sent with the event (FAQ
 * popup, progress bar, welcome popup, trade room banner, options banner, zero balance, crediting).
 */
interface CashbackAnalytics {
    fun trackFaqClick3()
    fun trackProgressbarPopup3()
    fun trackWelcomePopup(wager: Int, percent: Int, days: Int)
    fun trackFaqClick1()
    fun trackFaqQuestionClick(question: String)
    fun trackTraderoomBanner0(balanceType: Int)
    fun trackWelcomePopupClick1()
    fun trackProgressbarPopup1()
    fun trackProgressbarPopup0()
    fun trackTraderoomBanner1(balanceType: Int)
    fun trackWelcomePopupClick0()
    fun trackWelcomePopupClick2()
    fun trackFaqClick4()
    fun trackProgressbarPopup4()
    fun trackZeroBalancePopup0()
    fun trackOptionsBannerShown(instrumentTypes: List<InstrumentType>)
    fun trackOptionsBannerHidden(instrumentTypes: List<InstrumentType>)
    fun trackFaqClick0()
    fun trackProgressbarClick()
    fun trackCreditingPopup1()
    fun trackZeroBalance()
    fun trackFaqPopup()
    fun trackWelcomePopupClick3()
    fun trackCreditingPopup0()
}
