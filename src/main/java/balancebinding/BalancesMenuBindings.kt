package balancebinding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.quavenor.R

/** Data binding class of layout/fragment_balances.xml, as the Android build would make it (no variables). */
class FragmentBalancesBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/fragment_balances_land.xml, as the Android build would make it (no variables), with the views the balances menu binds. */
class FragmentBalancesLandBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val veil: View = root.requireViewById(R.id.veil)
    val scrollView: ViewGroup = root.requireViewById(R.id.scrollView)
    val roundedLayout: View = root.requireViewById(R.id.roundedLayout)
    val enableMargin = LayoutEnableMarginLandBinding(bindingComponent, root.requireViewById(R.id.enableMargin))
    val real = LayoutBalanceLandBinding(bindingComponent, root.requireViewById(R.id.real))
    val practice = LayoutBalanceLandBinding(bindingComponent, root.requireViewById(R.id.practice))
    val tournaments: LinearLayout = root.requireViewById(R.id.tournaments)
}

/** Data binding class of layout/layout_add_real.xml, as the Android build would make it (no variables). */
class LayoutAddRealBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_balance.xml, as the Android build would make it (no variables). */
class LayoutBalanceBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_balance_land.xml, as the Android build would make it (no variables). */
class LayoutBalanceLandBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val selected: View = root.requireViewById(R.id.selected)
    val title: TextView = root.requireViewById(R.id.title)
    val lock: View = root.requireViewById(R.id.lock)
    val progress: View = root.requireViewById(R.id.progress)
    val commonGroup: View = root.requireViewById(R.id.commonGroup)
    val amount: TextView = root.requireViewById(R.id.amount)
    val currency: TextView = root.requireViewById(R.id.currency)
    val nonMarginalGroup: View = root.requireViewById(R.id.nonMarginalGroup)
    val profit: TextView = root.requireViewById(R.id.profit)
    val marginGroup: View = root.requireViewById(R.id.marginGroup)
    val pnl: TextView = root.requireViewById(R.id.pnl)
    val margin: TextView = root.requireViewById(R.id.margin)
    val available: TextView = root.requireViewById(R.id.available)
    val marginPnl: TextView = root.requireViewById(R.id.marginPnl)
    val equity: TextView = root.requireViewById(R.id.equity)
    val marginLevel: TextView = root.requireViewById(R.id.marginLevel)
    val marginLevelInfinity: View = root.requireViewById(R.id.marginLevelInfinity)
    val marginLevelProgress: ProgressBar = root.requireViewById(R.id.marginLevelProgress)
    val tooltipsGroup: View = root.requireViewById(R.id.tooltipsGroup)
    val balanceInfo: View = root.requireViewById(R.id.balanceInfo)
    val pnlInfo: View = root.requireViewById(R.id.pnlInfo)
    val marginInfo: View = root.requireViewById(R.id.marginInfo)
    val availableInfo: View = root.requireViewById(R.id.availableInfo)
    val marginLevelInfo: View = root.requireViewById(R.id.marginLevelInfo)
    val restriction = LayoutBalanceRestrictionBinding(bindingComponent, root.requireViewById(R.id.restriction))
    val deposit: View = root.requireViewById(R.id.deposit)
    val withdraw: View = root.requireViewById(R.id.withdraw)
    val refresh: View = root.requireViewById(R.id.refresh)
    val refreshIcon: ImageView = root.requireViewById(R.id.refreshIcon)
    val refreshLabel: TextView = root.requireViewById(R.id.refreshLabel)
    val topUpReal: LinearLayout = root.requireViewById(R.id.topUpReal)
    val bottomPadding: View = root.requireViewById(R.id.bottomPadding)
}

/** Data binding class of layout/layout_balance_restriction.xml, as the Android build would make it (no variables). */
class LayoutBalanceRestrictionBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val container: View = root.requireViewById(R.id.container)
    val icon: ImageView = root.requireViewById(R.id.icon)
    val title: TextView = root.requireViewById(R.id.title)
    val status: TextView = root.requireViewById(R.id.status)
    val button: TextView = root.requireViewById(R.id.button)
}

/** Data binding class of layout/layout_enable_margin.xml, as the Android build would make it (no variables). */
class LayoutEnableMarginBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_enable_margin_land.xml, as the Android build would make it (no variables). */
class LayoutEnableMarginLandBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val description: TextView = root.requireViewById(R.id.description)
    val learnMore: View = root.requireViewById(R.id.learnMore)
    val enable: View = root.requireViewById(R.id.enable)
    val progress: View = root.requireViewById(R.id.progress)
}

/** Data binding class of layout/layout_tournament_balance.xml, as the Android build would make it (no variables). */
class LayoutTournamentBalanceBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_tournament_balance_land.xml, as the Android build would make it (no variables). */
class LayoutTournamentBalanceLandBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val selected: View = root.requireViewById(R.id.selected)
    val name: TextView = root.requireViewById(R.id.name)
    val amount: TextView = root.requireViewById(R.id.amount)
    val progress: View = root.requireViewById(R.id.progress)
    val detailsLayout: View = root.requireViewById(R.id.detailsLayout)
}
