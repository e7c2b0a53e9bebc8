/*
 * Maps a queued popup to the navigator entry that opens its screen, and is the app's PopupFactory.
 * It keeps no state. create reads only the popup passed in and picks a screen by the popup's
 * Kotlin type. It then hands that screen what it needs: the whole popup, a few of its fields, or
 * nothing. Server popups are split once more by their data's toast flag and template.
 */
package com.quavenor.popups_impl

import com.quavenor.bottomsheet.refreshpractice.RefreshPracticeBottomSheet
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.dialogs.accountdeletion.DeletionProcessingNavEntry
import com.quavenor.dialogs.disablemargin.DisableMarginDialog
import com.quavenor.dialogs.whatsnew.WhatsNewDialog
import com.quavenor.fragment.dialog.popup.toast.TemplateToast
import com.quavenor.general_onboarding.ui.tutorials_hint.TutorialsHintFragment
import com.quavenor.general_onboarding.ui.welcome.GeneralOnboardingWelcomeFragment
import com.quavenor.interface_onboarding.ui.onboarding.InterfaceOnboarding
import com.quavenor.islamic.ui.activate.IslamicActivateDialog
import com.quavenor.islamic.ui.menu_tooltip.IslamicMenuTooltipDialog
import com.quavenor.islamic.ui.updates.IslamicUpdatesDialog
import com.quavenor.islamic.ui.welcome.IslamicWelcomeDialog
import com.quavenor.kyc.welcome.KycWelcomeFragment
import com.quavenor.low_balance_dialog.ui.small.LowBalanceSmallDialog
import com.quavenor.notification_permissions.dialog.NotificationPermissionDialogFragment
import com.quavenor.options_onboarding.ui.trade.OptionsOnboardingTradeDialog
import com.quavenor.popups_api.DeletionProcessingPopup
import com.quavenor.popups_api.DisableMarginTradingPopup
import com.quavenor.popups_api.GeneralOnboardingTutorialsHintPopup
import com.quavenor.popups_api.GeneralOnboardingWelcomePopup
import com.quavenor.popups_api.IPopup
import com.quavenor.popups_api.InterfaceOnboardingTradePopup
import com.quavenor.popups_api.IslamicMenuTooltipPopup
import com.quavenor.popups_api.IslamicActivatePopup
import com.quavenor.popups_api.IslamicUpdatesPopup
import com.quavenor.popups_api.IslamicWelcomePopup
import com.quavenor.popups_api.KycWelcomePopup
import com.quavenor.popups_api.LowBalancePopup
import com.quavenor.popups_api.NotificationPermissionPopup
import com.quavenor.popups_api.OptionsOnboardingTradePopup
import com.quavenor.popups_api.PopupFactory
import com.quavenor.popups_api.RefreshBalancePopup
import com.quavenor.popups_api.RequestCallPopup
import com.quavenor.popups_api.ServerPopup
import com.quavenor.popups_api.TournamentDetailsPopup
import com.quavenor.popups_api.TournamentsIsOverPopup
import com.quavenor.popups_api.TournamentsIsOverWinPopup
import com.quavenor.popups_api.TournamentsWelcomePopup
import com.quavenor.promo_centre.ui.server_dialog.PromoCentreServerDialog
import com.quavenor.tournaments.impl.details.TournamentDetailsFragment
import com.quavenor.tournaments.impl.details.navEntry
import com.quavenor.tournaments.impl.is_over.TournamentIsOver
import com.quavenor.tournaments.impl.is_over.TournamentIsOverFragment
import com.quavenor.tournaments.impl.is_over.TournamentIsOverYouWin
import com.quavenor.tournaments.impl.welcome.TournamentsWelcomeDialogConfig
import com.quavenor.vip.RequestCallFragment
import unnamed.NavigatorEntries

/**
 * The screens of the app's popups: each popup kind opens the dialog made for it. Popups with no
 * screen here give null, and the host only watches them until they leave the queue.
 */
object AppPopupFactory : PopupFactory {
    /** The popup server's template of a "What's new" popup. */
    const val WHATS_NEW_TEMPLATE = "whats_new"

    /**
     * The branches are tried in order, and the first is-check that holds decides the screen. The
     * kinds with no branch reach else and give null. Among the popups above, these are
     * CashbackZeroBalancePopup, CashbackIndicatorTooltipPopup and DepositBonusFinishPopup. To give
     * one of them a screen, add a branch before else. A branch for a parent type placed above a
     * more specific one would hide the specific one.
     */
    override fun create(popup: IPopup): NavigatorEntry? = when (popup) {
        is DisableMarginTradingPopup -> DisableMarginDialog.navEntry(popup)
        is RefreshBalancePopup -> RefreshPracticeBottomSheet.navEntry(popup)
        is RequestCallPopup -> RequestCallFragment.navEntry(popup.sessionId, popUp = true)
        is DeletionProcessingPopup -> NavigatorEntry(SimpleDialog.TAG, DeletionProcessingNavEntry(popup))
        is IslamicWelcomePopup -> IslamicWelcomeDialog.navEntry()
        is IslamicActivatePopup -> IslamicActivateDialog.navEntry(popup)
        is IslamicUpdatesPopup -> IslamicUpdatesDialog.navEntry()
        is IslamicMenuTooltipPopup -> IslamicMenuTooltipDialog.navEntry()
        is NotificationPermissionPopup -> NotificationPermissionDialogFragment.navEntry()
        is LowBalancePopup -> NavigatorEntries.entryOf(LowBalanceSmallDialog::class.java, NavigatorEntry.Companion, LowBalanceSmallDialog::class.java, null)
        is GeneralOnboardingWelcomePopup -> GeneralOnboardingWelcomeFragment.navEntry()
        is GeneralOnboardingTutorialsHintPopup -> NavigatorEntry.from(TutorialsHintFragment::class.java)
        is InterfaceOnboardingTradePopup -> InterfaceOnboarding.navEntry(popup.source, popup.showTutorialsHintOnSkip)
        is OptionsOnboardingTradePopup -> OptionsOnboardingTradeDialog.navEntry(popup.source, popup.showTutorialsHintOnSkip)
        // the popup server's popups: toast-format ones as the template toast, the "What's new" template
        // as its dialog, the others as the promo dialog
        is ServerPopup -> when {
            // The toast flag is checked before the template. So a toast-format popup whose
            // template is whats_new still opens as TemplateToast, not as WhatsNewDialog.
            popup.data.toast -> TemplateToast.navEntry(popup.data)
            // This is an exact, case-sensitive string match. A template of "Whats_New", or one
            // with extra spaces, falls through to PromoCentreServerDialog.
            popup.data.template == WHATS_NEW_TEMPLATE -> WhatsNewDialog.navEntry(popup.data)
            else -> PromoCentreServerDialog.navEntry(popup.data)
        }
        is KycWelcomePopup -> KycWelcomeFragment.navEntry(popup.kycParams)
        is TournamentsWelcomePopup -> SimpleDialog.navEntry(TournamentsWelcomeDialogConfig())
        is TournamentDetailsPopup -> TournamentDetailsFragment.navEntry(popup.tournamentId)
        is TournamentsIsOverPopup -> TournamentIsOverFragment.navEntry(TournamentIsOver(popup.name, popup.position))
        is TournamentsIsOverWinPopup -> TournamentIsOverFragment.navEntry(TournamentIsOverYouWin(popup.name, popup.position, popup.prize))
        else -> null
    }
}
