/*
 * Runs the overview state of the invest right panel. Button state from the view model reshapes the
 * layout constraints and shows or hides the deal views. Overview data sets the price, the change
 * text and the buy button's availability. Click handlers log an analytics event with the asset id,
 * then either show a tooltip or send a buy or sell request and confirm the deal. bind and
 * renderData update views that setClickListeners also wires, and all handlers read the view model
 * through a lambda at click time.
 */
package com.quavenor.instrument.invest.viewDelegates

import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.core.CoreServices
import unnamed.ClickListener
import com.quavenor.core.ext.setDrawableStart
import com.quavenor.core.ext.setImage
import com.quavenor.core.ui.CrossfadeAnimator
import com.quavenor.core.util.JsonUtils
import com.quavenor.instrument.invest.InvestRightPanelViewModel
import com.quavenor.instrument.invest.usecase.InvestRightPanelState
import tj.StrikeItem

class InvestRightPanelOverviewView(
    private val binding: StrikeItem,
    private val tooltipHelper: TooltipHelper,
    private val rootView: View
) : InvestRightPanelViewDelegate {

    override val root: ConstraintLayout = binding.root

    /**
     * The lambda is called on every use, so this returns the asset id current at that moment, or
     * null when the id has no value yet.
     */
    private fun getAssetId(vm: () -> InvestRightPanelViewModel): Int? = vm().assetId.value

    override fun bind(vm: InvestRightPanelViewModel, owner: LifecycleOwner) {
        vm.buttonsState.observe(owner, { buttonsState ->
            val constraintSet = ConstraintSet()
            // Cloning copies every existing constraint of the content layout, so only the bottom
            // anchor of assetInfoGroup changes when the set is applied back.
            constraintSet.clone(binding.content)

            // For example, isOpen=false and isVisible=true pins the info group's bottom to the top
            // of the buy button. Open or hidden buttons clear that bottom constraint instead.
            if (!buttonsState.isOpen && buttonsState.isVisible) {
                constraintSet.connect(R.id.assetInfoGroup, ConstraintSet.BOTTOM, R.id.btnBuy, ConstraintSet.TOP)
            } else {
                constraintSet.clear(R.id.assetInfoGroup, ConstraintSet.BOTTOM)
            }

            constraintSet.applyTo(binding.content)

            // For example, with open and visible buttons but canSell=false, the portfolio group
            // shows while the sell button stays hidden.
            val showDeal = buttonsState.isOpen && buttonsState.isVisible
            binding.portfolioInfoGroup.isVisible = showDeal
            binding.btnSell.isVisible = showDeal && buttonsState.canSell
            binding.label.setText(buttonsState.label)
            binding.amount.setText(buttonsState.amount)
            binding.status.setText(buttonsState.statusText)
            binding.status.setTextColor(buttonsState.statusSign.color())
        })
    }

    override fun renderData(data: InvestRightPanelViewModel.OverviewData) {
        with(binding) {
            assetIcon.setImage(data.asset.image)
            if (data.available && data.hasRate) {
                // isInvisible keeps the button's layout space, so constraints anchored to btnBuy
                // stay in place when it is hidden on a practice account.
                btnBuy.isInvisible = !data.isReal

                // The text size is set in pixels from a dimension resource, 14 for a live price
                // and 12 for the unavailable or closed text.
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreServices.dimenPx(R.dimen.sp14))
                value.text = data.priceText

                diff.text = data.diffText
                // The same views are rendered again on each update, so this clears a clock icon
                // left by an earlier closed state.
                diff.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                diff.setTextColor(data.colors.color(R.color.text_secondary_default))

                diffInfo.isVisible = true
            } else {
                btnBuy.isInvisible = true

                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreServices.dimenPx(R.dimen.sp12))
                diff.text = data.closedDiff
                diff.setTextColor(CoreServices.color(R.color.text_primary_default))

                diffInfo.isVisible = false

                // A null closedDiff means no closing data, so "unavailable" is shown with no icon.
                // Otherwise the asset is marked closed and the clock icon goes beside the diff.
                if (data.closedDiff == null) {
                    value.setText(R.string.unavailable)
                    diff.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    value.setText(R.string.asset_closed)

                    diff.setDrawableStart(R.drawable.ic_clock_white_10dp)
                }
            }

            // These two views depend only on isReal, whatever the availability branch above chose.
            practiceAccountWarning.isVisible = !data.isReal
            btnSwitchToReal.isVisible = !data.isReal
        }
    }

    override fun showState(newState: InvestRightPanelState, animator: CrossfadeAnimator) {
        // Other states are ignored here, so this delegate never hides itself through this method.
        if (newState == InvestRightPanelState.OVERVIEW) {
            animator.show(root)
        }
    }

    /**
     * The view model is passed as a lambda so that each click resolves it when it happens, not
     * when the listener is created.
     */
    override fun setClickListeners(vm: () -> InvestRightPanelViewModel) {
        with(binding) {
            diffInfo.setOnClickListener(object : ClickListener(0) {
                override fun onDelayedClick(v: View) {
                    val analytics = vm().analytics
                    val assetId = getAssetId(vm)
                    val params = JsonUtils.createJson()
                    // Safe calls let a missing balance put a null balance type into the event
                    // parameters instead of failing.
                    val balanceType = analytics.balanceMediator.currentBalance()?.balance?.type
                    JsonUtils.put(params, "user_balance_type", balanceType)
                    JsonUtils.put(params, "asset_id", assetId)
                    analytics.eventLogger.logEvent("asset-change-info", params)
                    tooltipHelper.show(
                        parent = rootView,
                        anchor = binding.diffInfo,
                        text = CoreServices.string(R.string.change_a_month),
                        position = TooltipHelper.Position.LEFT
                    )
                }
            })

            avgInfo.setOnClickListener(object : ClickListener(0) {
                override fun onDelayedClick(v: View) {
                    val analytics = vm().analytics
                    val assetId = getAssetId(vm)
                    val params = JsonUtils.createJson()
                    JsonUtils.put(params, "asset_id", assetId)
                    analytics.eventLogger.logEvent("asset-avg-price", params)
                    tooltipHelper.show(
                        parent = rootView,
                        anchor = binding.avgInfo,
                        text = CoreServices.string(R.string.average_purchase_price),
                        position = TooltipHelper.Position.LEFT
                    )
                }
            })

            btnBuy.setOnClickListener(object : ClickListener(0) {
                override fun onDelayedClick(v: View) {
                    val analytics = vm().analytics
                    val assetId = getAssetId(vm)
                    val params = JsonUtils.createJson()
                    JsonUtils.put(params, "asset_id", assetId)
                    analytics.eventLogger.logEvent("traderoom_deal-buy", params)
                    // true marks a buy and false a sell. The request is emitted before confirmDeal
                    // is called.
                    vm().tradeActions.requests.onNext(true)
                    vm().confirmDeal()
                }
            })

            btnSell.setOnClickListener(object : ClickListener(0) {
                override fun onDelayedClick(v: View) {
                    val analytics = vm().analytics
                    val assetId = getAssetId(vm)
                    val params = JsonUtils.createJson()
                    JsonUtils.put(params, "asset_id", assetId)
                    analytics.eventLogger.logEvent("traderoom_deal-sell", params)
                    vm().tradeActions.requests.onNext(false)
                    vm().confirmDeal()
                }
            })

            // The switch listener gets the same lambda, so it also resolves the view model on
            // click.
            btnSwitchToReal.setOnClickListener(SwitchToRealClickListener(vm))
        }
    }
}
