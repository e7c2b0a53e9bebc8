package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.quavenor.R
import com.quavenor.core.microservices.transaction.Transaction
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import com.quavenor.core.util.MoneyFormatter
import com.quavenor.menu.funds.BalanceViewHolder
import com.quavenor.menu.funds.FundsItemType
import vy.MenuTitleBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A row of the funds screen (`menu/funds/OperationsAdapter`). */
interface FundsListItem : Identifiable<String>

/** The funds screen's balance row: the balance's name and its amount (empty: no text). */
data class BalanceItem(@StringRes val title: Int, val subtitle: String) : FundsListItem {
    override val id: String get() = "balance"
}

/** A title row of the funds screen. */
data class TitleItem(@StringRes val title: Int) : FundsListItem {
    override val id: String get() = "title:$title"
}

/** One operation of the user's transaction history. */
data class OperationListItem(val operation: Transaction) : FundsListItem {
    override val id: String get() = "operation:${operation.id}"
}

/**
 * A list row over a view binding: the binding is inflated in the parent; [bindItem] hands the item
 * to [bind]. The adapter is the one the holder belongs to (unused).
 */
abstract class BindingViewHolder<B : ViewBinding> private constructor(val binding: B) : BaseViewHolder(binding.root) {

    constructor(
        inflate: (LayoutInflater, ViewGroup?, Boolean) -> B,
        parent: ViewGroup,
        @Suppress("UNUSED_PARAMETER") adapter: Any?
    ) : this(inflate(LayoutInflater.from(parent.context), parent, false))

    abstract fun bind(binding: B, item: Any)

    fun bindItem(item: Any) = bind(binding, item)
}

/** A title row ([MenuTitleBinding]) showing a [TitleItem]. */
class TitleItemViewHolder(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> MenuTitleBinding,
    parent: ViewGroup,
    adapter: Any?
) : BindingViewHolder<MenuTitleBinding>(inflate, parent, adapter) {
    override fun bind(binding: MenuTitleBinding, item: Any) {
        binding.title.setText((item as TitleItem).title)
    }
}

/** A row of the transaction history (layout operation_history_item): kind, date, signed amount. */
class OperationViewHolder(view: View, @Suppress("UNUSED_PARAMETER") adapter: Any?) : BaseViewHolder(view) {
    private val type: TextView = view.findViewById<TextView>(R.id.operationType)!!
    private val date: TextView = view.findViewById<TextView>(R.id.operationDate)!!
    private val amount: TextView = view.findViewById<TextView>(R.id.operationAmount)!!

    fun bindOperation(operation: Transaction) {
        type.setText(
            when (operation.type) {
                Transaction.Type.DEPOSIT -> R.string.operation_deposit
                Transaction.Type.WITHDRAWAL -> R.string.operation_withdrawal
                else -> R.string.operation_other
            }
        )
        date.text = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(Date(operation.createdAt * 1000))
        amount.text = MoneyFormatter.format(operation.amount, operation.currency, false)
    }
}

/** A tap on the balance row itself. */
class ItemViewClickListener(private val holder: BalanceViewHolder, flags: Int) : ClickListener(flags) {
    override fun handleClick(v: View) = holder.listener.onItemClick(FundsItemType.BALANCE)
}

/** A tap on the balance row's Deposit ([balance] is the row's balance). */
class DepositClickListener(flags: Int, private val holder: BalanceViewHolder, val balance: BalanceItem) : ClickListener(flags) {
    override fun handleClick(v: View) = holder.listener.onItemClick(FundsItemType.DEPOSIT)
}

/** A tap on the balance row's Withdraw ([balance] is the row's balance). */
class WithdrawClickListener(flags: Int, private val holder: BalanceViewHolder, val balance: BalanceItem) : ClickListener(flags) {
    override fun handleClick(v: View) = holder.listener.onItemClick(FundsItemType.WITHDRAW)
}

/** Binding of layout/item_operations_history_balance.xml, as the Android build would make it. */
class ItemOperationsHistoryBalanceBinding(
    override val root: LinearLayout,
    @JvmField val rootLayout: LinearLayout,
    @JvmField val balanceIcon: ImageView,
    @JvmField val balanceTitle: TextView,
    @JvmField val balanceText: TextView,
    @JvmField val depositContainer: LinearLayout,
    @JvmField val depositIcon: ImageView,
    @JvmField val depositTitle: TextView,
    @JvmField val withdrawContainer: LinearLayout,
    @JvmField val withdrawIcon: ImageView,
    @JvmField val withdrawTitle: TextView
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemOperationsHistoryBalanceBinding {
            val view = inflater.inflate(R.layout.item_operations_history_balance, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ItemOperationsHistoryBalanceBinding = ItemOperationsHistoryBalanceBinding(
            view as LinearLayout, view, view.findViewById<ImageView>(R.id.balanceIcon)!!, view.findViewById<TextView>(R.id.balanceTitle)!!,
            view.findViewById<TextView>(R.id.balanceText)!!, view.findViewById<LinearLayout>(R.id.depositContainer)!!, view.findViewById<ImageView>(R.id.depositIcon)!!,
            view.findViewById<TextView>(R.id.depositTitle)!!, view.findViewById<LinearLayout>(R.id.withdrawContainer)!!, view.findViewById<ImageView>(R.id.withdrawIcon)!!,
            view.findViewById<TextView>(R.id.withdrawTitle)!!
        )
    }
}

/** Binding of layout/fragment_funds.xml, as the Android build would make it. */
class FragmentFundsBinding(
    override val root: androidx.constraintlayout.widget.ConstraintLayout,
    @JvmField val items: androidx.recyclerview.widget.RecyclerView,
    @JvmField val placeholder: TextView,
    @JvmField val titleBar: com.quavenor.core.ui.widget.TitleBar
) : ViewBinding
