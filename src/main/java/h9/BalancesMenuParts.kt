package h9

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import balancebinding.LayoutBalanceRestrictionBinding
import com.quavenor.TooltipHelper
import com.quavenor.balancemenu.hor.BalancesMenuFragment
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.kyc.KycBuilder
import io.reactivex.functions.Action
import o7.ErrorConsumers

/** The balances menu's tip tooltips, shown at [position] over the window's [decor] view. */
class BalanceTooltipConfig(val position: TooltipHelper.Position, val decor: () -> View) {
    val tooltip = TooltipHelper()
    val tipsEnabled = true
}

/** Shows a margin tip's [text] at [anchor] and reports the tip ([key]) for the balance [type]. */
class MarginTipClickListener(
    private val config: BalanceTooltipConfig,
    private val type: Int,
    private val key: String,
    private val anchor: View,
    private val text: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        config.tooltip.show(config.decor(), anchor, text, config.position)
        CoreServices.analytics().trackEvent(type.toDouble(), key)
    }
}

/** The real row's KYC restriction views. */
class RestrictionHolder {
    lateinit var fragment: BalancesMenuFragment
    lateinit var restriction: LayoutBalanceRestrictionBinding
    lateinit var lockView: View
}

/** The restriction's button opens the verification at the restriction's step. */
class RestrictionButtonClickListener(
    private val holder: RestrictionHolder,
    private val balance: BalancesViewModel.BalanceItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        val step = balance.restriction?.kycStep ?: return
        KycBuilder().apply { setStepType(step) }.start(holder.fragment)
    }
}

/** The practice refresh icon's spin: [rotation] and its [listener] are made once and reused. */
class RefreshIconAnimator(val view: ImageView) {
    var isRefreshing = false
    var rotation: ObjectAnimator? = null
    var listener: Animator.AnimatorListener? = null
}

/** Puts the icon back upright after each finished turn. */
class RefreshAnimationListener(private val animator: RefreshIconAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animator.view.rotation = 0f
    }
}

/** Sets the refresh [state] once the practice reload has ended. */
class ViewModelAction(private val viewModel: BalancesViewModel, private val state: Int) : Action {
    override fun run() {
        viewModel.refreshStateSource.postValue(state)
    }
}

/** After the practice reload, the balances are read again. */
object RefreshCompleteAction : Action {
    override fun run() {
        BalanceMediator.loadBalances().subscribe({}, ErrorConsumers.logError)
    }
}

/** Margin trading is on: the offer goes away (the margin flag follows) and the progress stops. */
class MarginEnabledCallback(private val fragment: BalancesMenuFragment) : Action {
    override fun run() {
        fragment.viewModel.marginEnablingSource.postValue(false)
    }
}
