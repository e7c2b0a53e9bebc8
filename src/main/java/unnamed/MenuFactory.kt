/*
 * Gathers unrelated behaviours behind one object whose public target field each instance method
 * casts to the collaborator it needs: a seven-entry label array for format, a Context for
 * onLinkClick, a Condition for the two evaluators, a MenuItemsSource for buildMenuItems, and a
 * BookmarkCategoryIdMapper, RegexCache or PortfolioManager for the rest. Only the array and
 * Context have constructors; any other collaborator is assigned to target after the no-argument
 * constructor. A call whose cast does not fit what target holds throws, so each instance serves
 * only the methods that match its target. The companion valueOrNull reads no state.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc
import com.google.i18n.phonenumbers.internal.RegexCache
import com.quavenor.R
import com.quavenor.config.Config
import com.quavenor.core.IQAccount
import com.quavenor.core.microservices.kyc.response.ProfileField
import com.quavenor.core.powered_by_badge.PoweredByBadgeState
import com.quavenor.materialcalendar.format.WeekDayFormatter
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.`TpslParamsUpdateUseCaseImpl$updatesOf$$inlined$map$1`
import com.quavenor.tpsl.common.usecases.`TpslParamsUpdateUseCaseImpl$updatesOf$$inlined$map$2`
import java.util.ArrayList
import java.util.Date

open class MenuFactory : WeekDayFormatter, LinkClickHandler, MenuItemsCombiner {

    @JvmField
    var target: Any? = null

    constructor(weekDays: Array<CharSequence>) {
        // format reads index dayOfWeek - 1, so seven entries cover days 1 to 7; any other size is
        // rejected here instead of at lookup.
        require(weekDays.size == 7) { "Array must contain exactly 7 elements" }
        target = weekDays
    }

    constructor(context: Context) {
        target = context
    }

    /**
     * Leaves target null, so target must be assigned before any instance method runs.
     */
    constructor()

    // Opens the mail client for the clicked address
    override fun onLinkClick(link: ClickableLink) {
        val context = target as Context
        val url = link.url
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse("mailto:" + url)
        // When no installed app handles mailto, resolveActivity returns null and the click does
        // nothing instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    // Evaluates a string condition: "exists" or "is"
    fun evaluateString(value: Any?): Boolean {
        val condition = target as Condition
        val expected: ConditionValue = StringConditionValue(condition.value)
        val operator = condition.operator
        // Any operator other than 'exists' or 'is' fails; 'exists' passes for any non-null value,
        // while 'is' needs the value's toString to equal the expected text exactly.
        if (operator != "exists") {
            if (operator != "is") {
                return false
            }
            val actual = value?.toString()
            val expectedString = expected.asString()
            // A null value becomes -1 and so never matches; the comparison is case-sensitive, so
            // 'Gold' against 'gold' fails.
            if ((actual?.compareTo(expectedString) ?: -1) != 0) {
                return false
            }
        } else if (value?.toString() == null) {
            return false
        }
        return true
    }

    // Evaluates a date condition against the given value
    fun evaluateDate(value: Any?): Boolean {
        val condition = target as Condition
        val valueType = condition.valueType
        val firstValue = condition.value
        val secondValue = condition.secondValue
        val operator = condition.operator
        val comparator = DateComparator<Any?>(null)
        val actual = DateConditionValue(value, valueType, operator, null)
        val first = DateConditionValue(firstValue, valueType, operator, null)
        val second = DateConditionValue(secondValue, valueType, operator, null)
        when (operator) {
            "inTheLast" -> {
                // The window runs from the first value up to now; now is wrapped as 'absolute' so
                // the condition's valueType does not reinterpret it.
                val now = comparator.format(Date())
                return DateComparator.isBetween(actual, first, DateConditionValue(now, "absolute", "inTheLast", null))
            }
            "inTheNext" -> {
                // Here the window runs from now to the first value, which is marked as the upper
                // bound.
                first.isUpperBound = true
                val now = comparator.format(Date())
                return DateComparator.isBetween(actual, DateConditionValue(now, "absolute", "inTheNext", null), first)
            }
            "before" -> {
                first.isUpperBound = true
                // Strict: a value equal to the first value is not before it; 'after' below is
                // strict in the same way.
                return actual.compareTo(first) < 0
            }
            "exists" -> return actual.parsedValue() != null
            "between" -> {
                // For relative_past the bounds go in as second then first, with first as the upper
                // bound; relative_future keeps first then second and makes second the upper bound;
                // other valueTypes use both unchanged.
                if (valueType == "relative_past") {
                    first.isUpperBound = true
                    return DateComparator.isBetween(actual, second, first)
                }
                if (valueType == "relative_future") {
                    second.isUpperBound = true
                }
                return DateComparator.isBetween(actual, first, second)
            }
            "on" -> return comparator.isSameDay(actual, first)
            "after" -> return actual.compareTo(first) > 0
            "today" -> {
                val now = comparator.format(Date())
                return comparator.isSameDay(actual, DateConditionValue(now, "absolute", "today", null))
            }
            else -> return false
        }
    }

    /**
     * Inputs arrive untyped: expensiveItems must be a Pair<Boolean, Boolean> read as (isVip,
     * isTrader), operationHistory a Boolean, account an IQAccount, poweredByBadge a
     * PoweredByBadgeState, and target a MenuItemsSource.
     */
    @Suppress("UNCHECKED_CAST")
    override fun buildMenuItems(
        expensiveItems: Any,
        operationHistory: Any,
        unit: Any,
        account: Any,
        poweredByBadge: Any,
    ): Any {
        val badge = poweredByBadge as PoweredByBadgeState
        val iqAccount = account as IQAccount
        val (isVip, isTrader) = expensiveItems as Pair<Boolean, Boolean>
        val dependencies = (target as MenuItemsSource).dependencies as MenuDependencies
        val showHistory = operationHistory as Boolean
        val network = dependencies.features as FeatureToggles

        // Items are appended in display order; e.g. a restricted account that is neither VIP nor
        // trader, with history and debug off and only deposit enabled, yields Deposit, Settings
        // with General only, LogOut, then TermsAndConditions and AppVersion.
        val list = ArrayList<Any>()

        if ((dependencies.config as Config).isDebugMode()) {
            list += StaticCategoryItem(
                id = "Debug",
                name = R.string.debug_menu,
                iconId = R.drawable.ic_developer_mode
            )
        }

        val showDepositItem = network.isEnabled("deposit")
        if (showDepositItem) {
            list += StaticCategoryItem(
                id = "Deposit",
                name = R.string.deposit_btn,
                iconId = R.drawable.ic_deposit
            )
        }

        // A restricted account never gets this item, whatever the withdrawal toggle says.
        val showWithdrawalsItem = !iqAccount.isRestricted() && network.isEnabled("withdrawal")
        if (showWithdrawalsItem) {
            list += StaticCategoryItem(
                id = "WithdrawFunds",
                name = R.string.withdrawals,
                iconId = R.drawable.ic_withdraw,
                analyticsScreen = "menu_withdrawals"
            )
        }

        if (showHistory) {
            val leftMenuOperationHistory = listOf(
                MenuSubItem("Operations", R.string.operations1, "OperationHistory", analyticsScreen = "menu_operation-history"),
                MenuSubItem("Trading", R.string.trading1, "TradingHistory", analyticsScreen = "menu_trading-history")
            )
            list += MenuGroupItem("History", R.string.history1, R.drawable.clock_rotate_anti_anim, R.drawable.clock_rotate_anim, leftMenuOperationHistory)
        }

        val leftMenuSettings = mutableListOf(
            MenuSubItem("General", R.string.trading, analyticsScreen = "menu_settings")
        )

        // Security and Cards need an unrestricted account plus their toggle, while
        // PushNotifications needs only its toggle; General is always present, so Settings is never
        // empty.
        if (!iqAccount.isRestricted() && network.isEnabled("menu-security-settings")) {
            leftMenuSettings += MenuSubItem("Security", R.string.security, analyticsScreen = "menu_security")
        }

        if (!iqAccount.isRestricted() && network.isEnabled("menu-cards-settings")) {
            leftMenuSettings += MenuSubItem("Cards", R.string.cards, analyticsScreen = "menu_cards")
        }

        if (network.isEnabled("menu-notification-settings")) {
            leftMenuSettings += MenuSubItem("PushNotifications", R.string.notification1, analyticsScreen = "menu_push_settings")
        }

        list += MenuGroupItem("Settings", R.string.settings, R.drawable.settings_rotate_anti_anim, R.drawable.settings_rotate_anim, leftMenuSettings)

        if (isVip) {
            val leftMenuVipManager = listOf(
                MenuSubItem("About", R.string.about, analyticsScreen = "vip-manager_about"),
                MenuSubItem("RequestCall", R.string.request_a_call,
                    analyticsScreen = "vip-manager_request-call"
                ),
                MenuSubItem("Education", R.string.education,
                    analyticsScreen = "vip-manager_education"
                )
            )
            list += MenuGroupItem("VipManager", R.string.my_vip_manager, R.drawable.ic_vip_account, R.drawable.ic_vip_account, leftMenuVipManager)
        }

        val showSupport = network.isEnabled("chats-mobile")
        if (showSupport) {
            list += StaticCategoryItem(
                id = "Support",
                name = R.string.support,
                iconId = R.drawable.ic_support,
                layoutId = R.layout.left_menu_item_counter
            )
        }

        if (isTrader) {
            list += StaticCategoryItem(
                id = "CallBack",
                name = R.string.call_back1,
                iconId = R.drawable.ic_call_back
            )
        }

        val showRateUs = network.isEnabled("rate-us")
        if (showRateUs) {
            list += StaticCategoryItem(
                id = "RateUs",
                name = R.string.rate_us,
                iconId = R.drawable.ic_rate_us,
                analyticsScreen = "menu_rate-app"
            )
        }

        list += StaticCategoryItem(
            id = "LogOut",
            name = R.string.logout,
            iconId = R.drawable.ic_exit
        )

        // Only the Available state adds the badge, placed between LogOut and the trailing items.
        if (badge is PoweredByBadgeState.Available) {
            list += PoweredByBadgeItem(badge)
        }

        // This item is always next to last, with AppVersion after it; both use their own layouts
        // and pass 0 for the icon, and AppVersion also passes 0 for the name.
        list += StaticCategoryItem(
            id = "TermsAndConditions",
            name = R.string.terms_and_conditions,
            iconId = 0,
            layoutId = R.layout.left_menu_item_terms_and_conditions,
            analyticsScreen = "menu_terms"
        )

        list += StaticCategoryItem(
            id = "AppVersion",
            name = 0,
            iconId = 0,
            layoutId = R.layout.left_menu_item_app_version
        )

        return list
    }

    /**
     * Runs block against a SectionsBuilder built on the target mapper and returns what the builder
     * collected in items; the value that block returns is discarded.
     */
    fun collectMenuSections(block: (SectionsBuilder) -> Any?): ArrayList<*> {
        val builder = SectionsBuilder(target as BookmarkCategoryIdMapper)
        block(builder)
        return builder.items
    }

    // Whole-number match of the national number against the description's pattern
    fun matchNationalNumber(number: CharSequence, desc: PhoneNumberDesc): Boolean {
        // A zero-length string from desc.a() returns false without touching the cache; any other
        // string is treated as a regex.
        val pattern = desc.a()
        if (pattern.length != 0) {
            val matcher = (target as RegexCache).getPatternForRegex(pattern).matcher(number)
            // lookingAt checks only a prefix; matches then requires the whole number to fit, so a
            // number with extra trailing digits returns false.
            if (matcher.lookingAt()) {
                if (matcher.matches()) {
                    return true
                }
                return false
            }
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun format(dayOfWeek: Int): CharSequence {
        // dayOfWeek is 1-based: 1 reads index 0 and 7 reads index 6, while 0 or 8 throws
        // ArrayIndexOutOfBoundsException.
        return (target as Array<CharSequence>)[dayOfWeek - 1]
    }

    /**
     * A position takes precedence over an order; with neither, params are wrapped in a
     * ConstantParamsFlow with no portfolio subscription.
     */
    fun updatesOf(params: TpslParams): TpslParamsFlow {
        val portfolio = target as PortfolioManager
        val position = params.position
        if (position != null) {
            val id = requireNotNull(position.id as String?)
            val flow = FlowAdapters.asFlow(portfolio.positionUpdates(id))
            // Position updates are mapped together with params, and distinctUntilChanged drops
            // consecutive equal results.
            return FlowOperators.distinctUntilChanged(`TpslParamsUpdateUseCaseImpl$updatesOf$$inlined$map$1`(flow, params))
        }
        val order = params.order
        if (order != null) {
            val id = requireNotNull(order.id as String?)
            val flow = FlowAdapters.asFlow(portfolio.orderUpdates(id))
            return FlowOperators.distinctUntilChanged(`TpslParamsUpdateUseCaseImpl$updatesOf$$inlined$map$2`(flow, params))
        }
        return ConstantParamsFlow(params)
    }

    companion object {
        // Blank values of required fields count as missing
        @JvmStatic
        fun valueOrNull(field: ProfileField?, value: String?): String? {
            // A null field counts as required, and an optional field returns its value unchanged.
            // For a required field only a zero-length string is treated as missing, so a value
            // made of spaces is returned as is.
            if (field != null && !field.isRequired()) {
                return value
            }
            if (value != null && value.length != 0) {
                return value
            }
            return null
        }
    }
}
