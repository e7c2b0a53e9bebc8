/*
 * Implements each side-menu navigation in one of three ways. It can push a NavigatorEntry through
 * AppNavigator from the menu's fragment. It can start an activity or dialog directly. It can send
 * an ACTION_VIEW intent for a web link. Items with no screen here call absent, which only writes
 * an info log. openVideoTutorials loads the catalogue asynchronously and checks that the fragment
 * is still added before it navigates. openAlerts sets a global interactor provider before it opens
 * the list.
 */
package com.quavenor.menu

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.entry_source.WithdrawOpenedSource
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.debugmenu.debugmenu.debug_menu.DebugMenuFragment
import com.quavenor.dialogs.rateus.RateUsDialog
import com.quavenor.islamic.ui.welcome.IslamicWelcomeDialog
import com.quavenor.protrader.dialog.ProTraderBenefitsDialog
import com.quavenor.security.SecurityFragment
import com.quavenor.settings.SettingsFragment
import com.quavenor.vip.AboutVipFragment
import com.quavenor.vip.RequestCallFragment
import com.quavenor.videoeducation.fragment.VideosFragment
import com.quavenor.vip.VipEducationFragment
import menuitems.MenuItem
import navigation.AppNavigator

/**
 * The app's side menu router: each item opens its screen over the screen the menu was opened from
 * (or its activity, or its page in the browser). An item whose screen is not part of the build
 * yet only notes that in the log.
 */
object MenuRouter : IMenuRouter {

    private const val TAG = "MenuRouter"

    /** Analytics of the menu's VIP offers. */
    val vipPromotionTracker = vippromotion.VipPromotionTracker()

    /** The app's elite-club page. */
    private const val ELITE_PROGRAM_LINK = "https://premium.example"

    /**
     * All navigations by NavigatorEntry go through this one helper.
     */
    private fun open(fragment: Fragment, entry: NavigatorEntry) = AppNavigator.open(fragment, entry)

    /**
     * requireContext throws if the fragment is detached. The new-task flag lets the link open in
     * its own task.
     */
    private fun openLink(fragment: Fragment, link: String) {
        fragment.requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Writes an info line with the item's name and does nothing else, so the tap has no visible
     * effect.
     */
    private fun absent(item: String) {
        Log.i(TAG, "the $item screen is not in the build")
    }

    override fun openLogoutConfirmation(fragment: Fragment) {
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(R.string.settings_logout_question)
            .setPositiveButton(R.string.settings_logout) { _, _ ->
                com.quavenor.hor.Preferences.instance().logout("user")
                // Local preferences are logged out before the server logout. onErrorComplete
                // swallows any error from the server call, so the dialog never shows a failure.
                AuthManager.logout().onErrorComplete().subscribe()
            }
            .setNegativeButton(R.string.settings_cancel, null)
            .show()
    }

    override fun openRateUs(fragment: Fragment) = RateUsDialog.show(fragment)

    override fun openRequestCallPage(fragment: Fragment) = RequestCallFragment.show(fragment)

    override fun openTradingHistory(fragment: Fragment) = open(fragment, com.quavenor.tradinghistory.TradingHistoryFragment.navEntry())

    override fun openExternalLink(fragment: Fragment, item: MenuItem) {
        // An item with no link does nothing.
        item.link?.let { openLink(fragment, it) }
    }

    /** A trial account makes a real one first; any other opens the deposit. */
    override fun openDepositOrRegister(fragment: Fragment) {
        // isTrial is read from the current account when the item is tapped.
        if (AuthManager.currentAccount().isTrial) {
            com.quavenor.welcome.WelcomeNavigator.openTrialRegistration(fragment)
        } else {
            deposit.DepositNavigator.openDeposit(fragment.requireActivity(), com.quavenor.core.analytics.entry_source.DepositOpenedSource.LEFT_PANEL)
        }
    }

    override fun openTermsAndConditions(fragment: Fragment) {
        val builder = unnamed.ServiceLocator.agreementLinksBuilder()
        val account = builder.account
        // The terms link is built from the builder's own account's country and user ids, and only
        // the url of the result is opened.
        openLink(fragment, builder.buildLink("termsUrl", com.quavenor.core.company.model.AgreementLinks.Type.TERMS, account.countryId, account.userId).url)
    }

    override fun openIslamicWelcomePopup(fragment: Fragment) = open(fragment, IslamicWelcomeDialog.navEntry())

    override fun openEliteProgram(fragment: Fragment) = openLink(fragment, ELITE_PROGRAM_LINK)

    override fun openNotificationSettings(fragment: Fragment) =
        com.quavenor.menu.notification.NotificationActivity.startActivity(fragment.requireActivity())

    override fun openProfile(fragment: Fragment) = com.quavenor.menu.profile.ProfileActivity.startActivity(fragment.requireActivity())

    override fun openWithdrawal(fragment: Fragment) = com.quavenor.withdrawal.common.WithdrawActivity.start(fragment.requireActivity(), WithdrawOpenedSource.OTHER)

    /**
     * Opens the same screen as openRequestCallPage, but as a pop-up.
     */
    override fun openVipCallback(fragment: Fragment) = RequestCallFragment.show(fragment, popUp = true)

    override fun openVipPromotion(fragment: Fragment) =
        openLink(fragment, fragment.getString(R.string.vip_promotion_link_n1, CoreServices.config().languageCode()))

    override fun openAboutVip(fragment: Fragment) = open(fragment, AboutVipFragment.navEntry())

    override fun openCards(fragment: Fragment) = open(fragment, com.quavenor.cardsverification.list.VerifyCardsFragment.navEntry())

    override fun openDebugMenu(fragment: Fragment) = open(fragment, DebugMenuFragment.navEntry())

    override fun openProTrader(fragment: Fragment, item: MenuItem) = open(fragment, ProTraderBenefitsDialog.navEntry())

    override fun openSecurity(fragment: Fragment) = open(fragment, SecurityFragment.navEntry)

    override fun openGeneralSettings(fragment: Fragment) = open(fragment, SettingsFragment.getNavEntry())

    override fun openVipEducation(fragment: Fragment) = open(fragment, VipEducationFragment.navEntry())

    override fun openOperationHistory(fragment: Fragment) = open(fragment, quavenor.operationhistory.OperationHistoryFragment.navEntry)

    override fun openKycStep(fragment: Fragment, stepType: Any?) =
        com.quavenor.kyc.KycBuilder().apply { setStepType(stepType as? com.quavenor.core.microservices.kyc.response.step.KycStepType) }.start(fragment)

    override fun openCardVerification(fragment: Fragment, card: Any?) {
        if (card is com.quavenor.cardsverification.data.VerifyCard) {
            val args = com.quavenor.cardsverification.status.BaseVerifyStatusFragment.args(card, refreshDescription = true)
            open(fragment, com.quavenor.cardsverification.status.VerifyStatusFragment.navEntry(args))
        } else {
            absent("card verification")
        }
    }

    /**
     * Opens the same entry as openGeneralSettings.
     */
    override fun openSettings(fragment: Fragment) = open(fragment, SettingsFragment.getNavEntry())

    /** The video list of the catalogue's first category (the tree has no category screen). */
    override fun openVideoTutorials(fragment: Fragment) {
        val activity = fragment.requireActivity()
        // firstElement takes only the first emission of the categories, so later updates never
        // reopen the screen. If the stream ends with none, nothing happens, and errors are only
        // logged.
        education.VideoEducationRepository.observeCategories().firstElement()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ catalogs ->
                catalogs.firstOrNull()?.let { catalog ->
                    com.quavenor.videoeducation.VideoEducationViewModel.get(activity).openCategory(catalog)
                    // The view model is looked up through the activity captured before the call.
                    // isAdded guards the navigation, since the fragment may be gone by the time
                    // the catalogue arrives. An empty catalogue list does nothing.
                    if (fragment.isAdded) open(fragment, VideosFragment.navEntry())
                }
            }, { error -> Log.e(TAG, "no video catalogue", error) })
    }

    override fun openSupport(fragment: Fragment) = open(fragment, com.quavenor.chat.fragment.SupportRoomFragment.navEntry())

    override fun openVerification(fragment: Fragment) = com.quavenor.kyc.KycBuilder().start(fragment)

    override fun openAssets(fragment: Fragment) = absent("assets")

    override fun openMarketAnalysis(fragment: Fragment) = absent("market analysis")

    override fun openLeaderboard(fragment: Fragment) = open(fragment, com.quavenor.leaderboard.ui.left_menu.LeaderboardLeftMenuFragment.navEntry())

    override fun openAbout(fragment: Fragment) = absent("about")

    override fun openNews(fragment: Fragment) = absent("news")

    override fun openPersonalDetails(fragment: Fragment, callback: Any?) = absent("personal details")

    override fun openTournaments(fragment: Fragment) = open(fragment, com.quavenor.tournaments.impl.list.presentation.ui.TournamentsFragment.navEntry())

    /** The price alerts list; an alert tapped there is set up in the trade room over its asset. */
    override fun openAlerts(fragment: Fragment) {
        // PROVIDER is a global, so every alerts list made after this uses
        // TradeRoomAlertsInteractor. It has to be set before open.
        com.quavenor.alerts.ui.list.AlertsListInteractor.PROVIDER = { list -> com.quavenor.alerts.ui.list.TradeRoomAlertsInteractor(list) }
        // The entry is built from the fragment class with null arguments and the tag "AlertsList".
        open(fragment, NavigatorEntry.from(com.quavenor.alerts.ui.list.AlertsListFragment::class.java, null, "AlertsList"))
    }
}
