package menuitems

import androidx.annotation.DrawableRes
import com.quavenor.core.Account
import com.quavenor.core.microservices.chat.response.vip.ManagerContactInfo
import warnings.VerifyWarning

/** A plain row of the side menu with its title and icon. */
open class TitledMenuItem(
    id: String,
    sortOrder: Int,
    val title: String,
    @DrawableRes val iconRes: Int,
    link: String? = null
) : MenuItem(id, sortOrder, link) {
    override fun equals(other: Any?): Boolean =
        other is TitledMenuItem && other.javaClass == javaClass && other.id == id && other.sortOrder == sortOrder &&
            other.title == title && other.link == link

    override fun hashCode(): Int = id.hashCode() * 31 + sortOrder
}

/** The menu's header: the VIP manager (when the user has one), the "powered by" badge and the user. */
data class MenuHeaderItem(
    val manager: ManagerContactInfo?,
    val isVisible: Boolean,
    val account: Account,
    val showPoweredByBadge: Boolean
) : MenuItem("header", 0)

/** The user's row: name and avatar; a click opens the profile. */
data class ProfileMenuItem(val name: String, val avatarUrl: String?) : MenuItem("profile", 10)

/** The verification warning row; a click opens the step or card to verify. */
data class VerifyWarningItem(val warning: VerifyWarning<*>) : MenuItem("verification", 15)

/** The Deposit button. */
class DepositButtonItem : MenuItem("Deposit", 20) {
    override fun equals(other: Any?): Boolean = other is DepositButtonItem
    override fun hashCode(): Int = id.hashCode()
}

/** The selected balance's row: a click opens the deposit. */
data class BalanceMenuItem(val title: String) : MenuItem("Deposit", 22)

/** A thin line between the menu's blocks. */
data class DividerItem(val order: Int) : MenuItem("divider_$order", order)

/** An empty gap at the end of the menu. */
data class SpacerItem(val order: Int) : MenuItem("spacer_$order", order)

/** The support row. */
class SupportItem(sortOrder: Int, title: String, @DrawableRes icon: Int) : TitledMenuItem("Support", sortOrder, title, icon)

/**
 * A group that opens in place: its [children] follow it in the list, shown while it is expanded.
 * [expanded] is set from the menu's shared expansion state each time the row is bound.
 */
open class MenuGroupItem(
    id: String,
    sortOrder: Int,
    title: String,
    @DrawableRes iconRes: Int,
    val children: List<TitledMenuItem>
) : TitledMenuItem(id, sortOrder, title, iconRes), az.DelegateIdValue {
    @Volatile
    var expanded: Boolean = false

    /** Told when a click opens or closes the group. */
    var toggleListener: ((MenuGroupItem) -> Unit)? = null

    override val tag: Any? get() = id
    override val displayName: CharSequence get() = title
    override val icon: Int get() = iconRes
    override fun isExpanded(): Boolean = expanded
}

/** A section of the menu that opens in place, like a group. */
class MenuSectionItem(id: String, sortOrder: Int, title: String, @DrawableRes iconRes: Int, children: List<TitledMenuItem>) :
    MenuGroupItem(id, sortOrder, title, iconRes, children)

/** A row of a group ([parentId]): shown while the group is expanded. */
data class GroupChildItem(val parentId: String, val item: TitledMenuItem) : MenuItem(item.id, item.sortOrder)

/** A row of a section ([parentId]): shown while the section is expanded. */
data class SectionChildItem(val parentId: String, val item: TitledMenuItem) : MenuItem(item.id, item.sortOrder)

/** A row that shows more of itself when [expandedState] (the Islamic account v3 row with its badge). */
data class ExpandableMenuItem(
    val itemId: String,
    val order: Int,
    val title: String,
    val showBadge: Boolean,
    val expandedState: Boolean
) : MenuItem(itemId, order) {
    override fun isExpanded(): Boolean = expandedState
}
