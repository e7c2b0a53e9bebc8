package com.quavenor.menu.horizont

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.islamic.v3.ui.IslamicAccountLeftMenuLayout
import com.quavenor.menu.horizont.viewholders.GroupViewHolder
import delegateadapter.ListDelegate
import menuitems.BalanceMenuItem
import menuitems.DepositButtonItem
import menuitems.DividerItem
import menuitems.ExpandableMenuItem
import menuitems.GroupChildItem
import menuitems.IslamicBannerItem
import menuitems.MenuGroupItem
import menuitems.MenuHeaderItem
import menuitems.MenuItem
import menuitems.MenuSectionItem
import menuitems.ProStatusItem
import menuitems.ProfileMenuItem
import menuitems.SectionChildItem
import menuitems.SpacerItem
import menuitems.SupportItem
import menuitems.TitledMenuItem
import menuitems.VerifyWarningItem
import menuitems.VipBannerMenuItem
import menuitems.VipPromotionMenuItem
import sj.AdapterData
import com.quavenor.deposit.verification.VerifySource

/** A side menu row over layout/left_menu_item.xml (or a layout without these views). */
class MenuRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val icon: ImageView? = view.findViewById(R.id.itemIcon)
    private val label: TextView? = view.findViewById(R.id.itemLabel)
    val arrow: ImageView? = view.findViewById(R.id.dropDownIcon)

    /** Shows [text] and the row icon; a click runs [onClick], none makes the row inert. */
    fun show(text: CharSequence, onClick: (() -> Unit)?) {
        label?.text = text
        icon?.setImageResource(R.drawable.left_menu_ic_item)
        itemView.setOnClickListener(onClick?.let { click -> View.OnClickListener { click() } })
        itemView.isClickable = onClick != null
    }

    /** A row of a closed group takes no room. */
    fun setShown(shown: Boolean) = showRow(itemView, shown)
}

internal fun showRow(view: View, shown: Boolean) {
    view.visibility = if (shown) View.VISIBLE else View.GONE
    view.layoutParams = (view.layoutParams ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)).apply {
        height = if (shown) ViewGroup.LayoutParams.WRAP_CONTENT else 0
    }
}

/** A kind of side menu row: the items [matches] takes, shown over [layout]. */
abstract class LeftMenuDelegate<I : Any>(@LayoutRes private val layout: Int, private val matches: (Any) -> Boolean) : ListDelegate<I> {
    override fun isForItem(item: Any): Boolean = matches(item)

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        MenuRowHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun bind(holder: RecyclerView.ViewHolder, item: I, payloads: List<Any>) = bindRow(holder as MenuRowHolder, item)

    open fun bindRow(holder: MenuRowHolder, item: I) {}
}

/** Plain rows (and the verification warning): a click opens the item's screen. */
class MenuItemDelegate(private val model: LeftMenuViewModel) :
    LeftMenuDelegate<MenuItem>(R.layout.left_menu_item, { it.javaClass == TitledMenuItem::class.java || it is VerifyWarningItem }) {
    override fun bindRow(holder: MenuRowHolder, item: MenuItem) {
        if (item is VerifyWarningItem) {
            val text = if (item.warning.source == VerifySource.CARD) R.string.left_menu_verify_card else R.string.left_menu_verify_kyc
            holder.show(holder.itemView.context.getString(text)) { model.showKycOrVerificationStatus(item.warning) }
        } else {
            holder.show((item as TitledMenuItem).title) { model.onMenuItemClick(item) }
        }
    }
}

/** The header: the user's VIP manager (a click tells about them) or the user's name. */
class MenuHeaderDelegate(private val model: LeftMenuViewModel) :
    LeftMenuDelegate<MenuHeaderItem>(R.layout.left_menu_item, { it is MenuHeaderItem }) {
    override fun bindRow(holder: MenuRowHolder, item: MenuHeaderItem) {
        val context = holder.itemView.context
        val manager = item.manager
        when {
            manager != null -> holder.show(context.getString(R.string.left_menu_vip_manager, manager.name)) { model.onMenuItemClick(MenuItem("About")) }
            item.showPoweredByBadge -> holder.show(context.getString(R.string.left_menu_powered_by), null)
            else -> holder.show(item.account.fullName, null)
        }
        holder.setShown(item.isVisible)
    }
}

/** The user's row: a click opens the profile. */
class ProfileDelegate(private val model: LeftMenuViewModel) :
    LeftMenuDelegate<ProfileMenuItem>(R.layout.left_menu_item, { it is ProfileMenuItem }) {
    override fun bindRow(holder: MenuRowHolder, item: ProfileMenuItem) = holder.show(item.name) { model.onMenuItemClick(item) }
}

class DividerDelegate : LeftMenuDelegate<DividerItem>(R.layout.left_menu_divider, { it is DividerItem })

class SpacerDelegate : LeftMenuDelegate<SpacerItem>(R.layout.left_menu_spacer, { it is SpacerItem })

/** The balance row: a click opens the deposit. */
class BalanceDelegate(private val model: LeftMenuViewModel) :
    LeftMenuDelegate<BalanceMenuItem>(R.layout.left_menu_item, { it is BalanceMenuItem }) {
    override fun bindRow(holder: MenuRowHolder, item: BalanceMenuItem) = holder.show(item.title) { model.onMenuItemClick(item) }
}

/** The Deposit button. */
class DepositButtonDelegate(private val model: LeftMenuViewModel) :
    LeftMenuDelegate<DepositButtonItem>(R.layout.left_menu_button, { it is DepositButtonItem }) {
    override fun bindRow(holder: MenuRowHolder, item: DepositButtonItem) {
        val button = holder.itemView as TextView
        button.setText(R.string.deposit)
        button.setOnClickListener { model.onMenuItemClick(item) }
    }
}

class IslamicBannerDelegate(private val model: LeftMenuViewModel) :
    LeftMenuDelegate<IslamicBannerItem>(R.layout.left_menu_item, { it is IslamicBannerItem }) {
    override fun bindRow(holder: MenuRowHolder, item: IslamicBannerItem) =
        holder.show(holder.itemView.context.getString(R.string.left_menu_islamic)) { model.onMenuItemClick(item) }
}

class ProStatusDelegate(private val model: LeftMenuViewModel) :
    LeftMenuDelegate<ProStatusItem>(R.layout.left_menu_item, { it is ProStatusItem }) {
    override fun bindRow(holder: MenuRowHolder, item: ProStatusItem) =
        holder.show(holder.itemView.context.getString(R.string.left_menu_pro_status, item.status.name.lowercase())) { model.onMenuItemClick(item) }
}

class SupportDelegate(private val model: LeftMenuViewModel) :
    LeftMenuDelegate<SupportItem>(R.layout.left_menu_item, { it is SupportItem }) {
    override fun bindRow(holder: MenuRowHolder, item: SupportItem) = holder.show(item.title) { model.onMenuItemClick(item) }
}

/** The VIP promotion and banner: a click opens the VIP offer. */
class PromoBannerDelegate(private val model: LeftMenuViewModel) :
    LeftMenuDelegate<MenuItem>(R.layout.left_menu_item, { it is VipBannerMenuItem || it is VipPromotionMenuItem }) {
    override fun bindRow(holder: MenuRowHolder, item: MenuItem) =
        holder.show(holder.itemView.context.getString(R.string.left_menu_vip_promotion)) { model.onMenuItemClick(item) }
}

/**
 * An expandable group (or section): its open state comes from the shared [state] on each bind, and
 * a click (see [GroupViewHolder]) writes it back.
 */
open class ExpandableGroupDelegate(private val state: LeftMenuDelegateState, private val model: LeftMenuViewModel) :
    ListDelegate<MenuGroupItem> {
    override fun isForItem(item: Any): Boolean = item.javaClass == MenuGroupItem::class.java

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.left_menu_item, parent, false), data, model)

    override fun bind(holder: RecyclerView.ViewHolder, item: MenuGroupItem, payloads: List<Any>) {
        item.expanded = state.isExpanded(item.id)
        item.toggleListener = { group -> state.setExpanded(group.id, group.expanded) }
        val arrow: View? = holder.itemView.findViewById(R.id.dropDownIcon)
        arrow?.visibility = View.VISIBLE
        if (payloads.isEmpty()) arrow?.rotation = if (item.expanded) 180f else 0f
        (holder as GroupViewHolder).bindWithPayloads(payloads, item)
    }
}

class ExpandableSectionDelegate(state: LeftMenuDelegateState, model: LeftMenuViewModel) : ExpandableGroupDelegate(state, model) {
    override fun isForItem(item: Any): Boolean = item is MenuSectionItem
}

/** A row of a group: shown while its group is open; a click opens its screen. */
class GroupChildDelegate(private val state: LeftMenuDelegateState, private val model: LeftMenuViewModel) :
    LeftMenuDelegate<GroupChildItem>(R.layout.left_menu_item, { it is GroupChildItem }) {
    override fun bindRow(holder: MenuRowHolder, item: GroupChildItem) {
        holder.show(item.item.title) { model.onMenuItemClick(item.item) }
        holder.setShown(state.isExpanded(item.parentId))
    }
}

/** A row of a section: shown while its section is open; a click opens its screen. */
class SectionChildDelegate(private val state: LeftMenuDelegateState, private val model: LeftMenuViewModel) :
    LeftMenuDelegate<SectionChildItem>(R.layout.left_menu_item, { it is SectionChildItem }) {
    override fun bindRow(holder: MenuRowHolder, item: SectionChildItem) {
        holder.show(item.item.title) { model.onMenuItemClick(item.item) }
        holder.setShown(state.isExpanded(item.parentId))
    }
}

/**
 * The Islamic account row (v3): its arrow shows whether it is open, and under it the account's own
 * left-menu item ([IslamicAccountLeftMenuLayout], its switch), told that the menu is open.
 */
class ExpandableItemDelegate(private val state: LeftMenuDelegateState, private val model: LeftMenuViewModel) :
    LeftMenuDelegate<ExpandableMenuItem>(R.layout.left_menu_islamic_item, { it is ExpandableMenuItem }) {
    override fun bindRow(holder: MenuRowHolder, item: ExpandableMenuItem) {
        val expanded = item.expandedState || state.isExpanded(item.id)
        holder.show(item.title) { model.onMenuItemClick(item) }
        holder.arrow?.visibility = View.VISIBLE
        holder.arrow?.rotation = if (expanded) 180f else 0f
        holder.itemView.findViewById<IslamicAccountLeftMenuLayout>(R.id.islamicAccountLeftMenu)?.let {
            it.expanded.value = expanded
            it.switchChecked.value = true
        }
    }
}
