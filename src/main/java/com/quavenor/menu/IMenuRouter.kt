/*
 * Declares one navigation per side-menu item, each opened from the Fragment passed in.
 * openExternalLink and openProTrader also receive the tapped MenuItem. Three methods take an
 * untyped argument that the implementation must check itself. The companion's router returns the
 * MenuRouter object.
 */
package com.quavenor.menu

import androidx.fragment.app.Fragment
import menuitems.MenuItem

/**
 * Where the side menu's items lead: each opens its screen from the menu's [Fragment]. The app's
 * router is [router].
 */
interface IMenuRouter {
    fun openLogoutConfirmation(fragment: Fragment)
    fun openRateUs(fragment: Fragment)
    fun openRequestCallPage(fragment: Fragment)
    fun openTradingHistory(fragment: Fragment)
    fun openExternalLink(fragment: Fragment, item: MenuItem)
    fun openDepositOrRegister(fragment: Fragment)
    fun openTermsAndConditions(fragment: Fragment)
    fun openIslamicWelcomePopup(fragment: Fragment)
    fun openEliteProgram(fragment: Fragment)
    fun openNotificationSettings(fragment: Fragment)
    fun openProfile(fragment: Fragment)
    fun openWithdrawal(fragment: Fragment)
    fun openVipCallback(fragment: Fragment)
    fun openVipPromotion(fragment: Fragment)
    fun openAboutVip(fragment: Fragment)
    fun openCards(fragment: Fragment)
    fun openDebugMenu(fragment: Fragment)
    fun openProTrader(fragment: Fragment, item: MenuItem)
    fun openSecurity(fragment: Fragment)
    fun openGeneralSettings(fragment: Fragment)
    fun openVipEducation(fragment: Fragment)
    fun openOperationHistory(fragment: Fragment)
    /**
     * stepType is untyped. MenuRouter passes it on only when it is a KycStepType, and otherwise as
     * null.
     */
    fun openKycStep(fragment: Fragment, stepType: Any?)
    /**
     * card is untyped. MenuRouter opens the status screen only for a VerifyCard, and otherwise
     * just logs.
     */
    fun openCardVerification(fragment: Fragment, card: Any?)
    fun openSettings(fragment: Fragment)
    fun openVideoTutorials(fragment: Fragment)
    fun openSupport(fragment: Fragment)
    fun openVerification(fragment: Fragment)
    fun openAssets(fragment: Fragment)
    fun openMarketAnalysis(fragment: Fragment)
    fun openLeaderboard(fragment: Fragment)
    fun openAbout(fragment: Fragment)
    fun openNews(fragment: Fragment)
    /**
     * callback is untyped. MenuRouter only logs for this item.
     */
    fun openPersonalDetails(fragment: Fragment, callback: Any?)
    fun openTournaments(fragment: Fragment)
    fun openAlerts(fragment: Fragment)

    /**
     * A getter re-read on each access, but it always returns the same MenuRouter object.
     */
    companion object {
        /** The app's menu router. */
        @JvmStatic
        val router: IMenuRouter get() = MenuRouter
    }
}
