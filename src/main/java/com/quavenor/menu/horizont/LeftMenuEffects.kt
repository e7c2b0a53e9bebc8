package com.quavenor.menu.horizont

import android.content.res.Resources
import com.google.gson.Gson
import com.quavenor.R
import com.quavenor.core.Account
import com.quavenor.core.microservices.regulators.response.StatusType
import com.quavenor.config.Config
import com.quavenor.core.util.Optional
import menuitems.DepositButtonItem
import menuitems.DividerItem
import menuitems.GroupChildItem
import menuitems.SectionChildItem
import menuitems.ExpandableMenuItem
import menuitems.IslamicBannerItem
import menuitems.MenuGroupItem
import menuitems.MenuHeaderItem
import menuitems.MenuItem
import menuitems.MenuSectionItem
import menuitems.ProStatusItem
import menuitems.ProfileMenuItem
import menuitems.SpacerItem
import menuitems.SupportItem
import menuitems.TitledMenuItem
import menuitems.VerifyWarningItem
import warnings.VerifyWarning

/**
 * Builds the side menu's rows from its sources: the header; the signed-in user's row; the
 * verification warning (for a real balance); Debug (in a debug build); Deposit; the pro status; the funds and settings
 * groups (the verification row among the settings while the user has KYC steps; withdrawal, security, cards and
 * notifications while their toggles are on, as the tree's MenuFactory gates them, and never the first three for a
 * restricted account); the VIP manager's group (about, request a call, education) while the
 * user has a manager; the Islamic
 * account row (v3: an expandable row; older: a banner while its badge shows); the VIP offers; the
 * elite club and the external link while their toggles are on; video tutorials, the leaderboard, tournaments (while
 * their toggle is on) and price alerts; support (chats toggle); the help section (rate-us toggle); Log out.
 * The view model sorts them by their sort order.
 */
class LeftMenuEffects(private val resources: Resources) {

    private fun text(id: Int) = resources.getString(id)

    private fun row(id: String, order: Int, title: Int, link: String? = null) =
        TitledMenuItem(id, order, text(title), R.drawable.left_menu_ic_item, link)

    /** A group's row followed by its rows (a section's by section rows). */
    private fun groupRows(group: MenuGroupItem): List<MenuItem> =
        listOf(group) + group.children.map { child ->
            if (group is MenuSectionItem) SectionChildItem(group.id, child) else GroupChildItem(group.id, child)
        }

    fun createItems(
        header: MenuHeaderItem,
        profile: Pair<Account, Optional<String>>,
        promotion: Optional<MenuItem>,
        banner: Optional<MenuItem>,
        status: Optional<StatusType>,
        hasKycSteps: Boolean,
        warning: Optional<VerifyWarning<*>>,
        islamic: LeftMenuViewModel.Islamic,
        menu: LeftMenuViewModel.MenuFeatures
    ): List<MenuItem> {
        val items = ArrayList<MenuItem>()
        items += header
        val (account, avatar) = profile
        // restricted accounts never see withdrawals, security or cards, whatever the toggles say
        val restricted = account.isRestricted()
        val name = account.fullName.takeIf { it.isNotBlank() } ?: text(R.string.left_menu_profile)
        items += ProfileMenuItem(name, avatar.orNull())
        warning.orNull()?.let { items += VerifyWarningItem(it) }
        // the debug menu, in a debug build only, above Deposit
        if (Config.getInstance().isDebug) items += row("Debug", 18, R.string.debug_menu)
        if (menu.isEnabled("deposit")) items += DepositButtonItem()
        status.orNull()?.let { items += ProStatusItem(it, 25) }
        items += DividerItem(30)
        items += groupRows(MenuGroupItem(
            "funds", 40, text(R.string.left_menu_funds), R.drawable.left_menu_ic_item,
            listOf(
                row("WithdrawFunds", 41, R.string.withdraw_funds).takeIf { !restricted && menu.isEnabled("withdrawal") },
                row("Operations", 42, R.string.left_menu_operations),
                row("TradingHistory", 43, R.string.trading_history)
            ).filterNotNull()
        ))
        val settings = ArrayList<TitledMenuItem>()
        settings += row("General", 51, R.string.left_menu_general)
        if (!restricted && menu.isEnabled("menu-security-settings")) settings += row("Security", 52, R.string.security_title)
        if (!restricted && menu.cardsEnabled) settings += row("Cards", 53, R.string.cards)
        if (menu.isEnabled("menu-notification-settings")) settings += row("PushNotifications", 54, R.string.left_menu_notifications)
        if (hasKycSteps) settings += row("Verification", 55, R.string.left_menu_verification)
        items += groupRows(MenuGroupItem("settings", 50, text(R.string.left_menu_settings), R.drawable.left_menu_ic_item, settings))
        // the VIP manager's group, while the user has one (the tree's MenuFactory rule)
        if (header.manager != null) {
            items += groupRows(MenuGroupItem(
                "VipManager", 60, text(R.string.my_vip_manager), R.drawable.left_menu_ic_item,
                listOf(row("About", 61, R.string.about), row("RequestCall", 62, R.string.request_a_call), row("Education", 63, R.string.education))
            ))
        }
        if (islamic.showV3) {
            items += ExpandableMenuItem("islamic-account", 70, text(R.string.left_menu_islamic), islamic.showBadge, islamic.expanded)
        } else if (islamic.showBadge) {
            items += IslamicBannerItem(70)
        }
        banner.orNull()?.let { items += it }
        promotion.orNull()?.let { items += it }
        if (menu.eliteClubEnabled) items += row("elite-program", 80, R.string.left_menu_elite)
        menu.externalLinkFeature.orNull()?.takeIf { it.isEnabled }?.let { feature ->
            val link = runCatching { Gson().fromJson(feature.params, MenuExternalLinkFeatureParams::class.java)?.link }.getOrNull()
            if (link != null) items += row("ExternalLink", 85, R.string.left_menu_link, link)
        }
        // the learning and trading extras the menu router opens (tournaments while their toggle is on)
        items += row("VideoTutorials", 86, R.string.left_menu_video_tutorials)
        items += row("Leaderboard", 87, R.string.leaderboard_title)
        if (menu.isEnabled("tournaments")) items += row("Tournaments", 88, R.string.left_menu_tournaments)
        items += row("Alerts", 89, R.string.left_menu_alerts)
        items += DividerItem(90)
        if (menu.isEnabled("chats-mobile")) items += SupportItem(100, text(R.string.left_menu_support), R.drawable.left_menu_ic_item)
        items += groupRows(MenuSectionItem(
            "help", 110, text(R.string.left_menu_help), R.drawable.left_menu_ic_item,
            listOf(
                row("RateUs", 111, R.string.left_menu_rate_us).takeIf { menu.isEnabled("rate-us") },
                row("TermsAndConditions", 112, R.string.terms_and_conditions)
            ).filterNotNull()
        ))
        items += row("LogOut", 200, R.string.settings_logout)
        items += SpacerItem(210)
        return items
    }
}
