package balancebinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Data binding class of layout/fragment_balances.xml, as the Android build would make it (no variables). */
class FragmentBalancesBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/fragment_balances_land.xml, as the Android build would make it (no variables). */
class FragmentBalancesLandBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_add_real.xml, as the Android build would make it (no variables). */
class LayoutAddRealBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_balance.xml, as the Android build would make it (no variables). */
class LayoutBalanceBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_balance_land.xml, as the Android build would make it (no variables). */
class LayoutBalanceLandBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_balance_restriction.xml, as the Android build would make it (no variables). */
class LayoutBalanceRestrictionBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_enable_margin.xml, as the Android build would make it (no variables). */
class LayoutEnableMarginBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_enable_margin_land.xml, as the Android build would make it (no variables). */
class LayoutEnableMarginLandBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_tournament_balance.xml, as the Android build would make it (no variables). */
class LayoutTournamentBalanceBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_tournament_balance_land.xml, as the Android build would make it (no variables). */
class LayoutTournamentBalanceLandBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)
