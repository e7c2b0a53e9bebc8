/*
 * Shows the confirmation step of the invest right panel. `observe` binds view-model live data to
 * the title, the leverage group and the confirm button's look, and `render` copies an
 * `InvestState` into the labels and value fields. `onStateChanged` reveals the panel once the
 * panel state becomes `CONFIRM`. `bindClicks` wires debounced handlers that log analytics and then
 * move the panel state or place the order. The view-model arrives as a function and is fetched
 * again inside each click, so a handler uses whichever instance the function returns at click
 * time.
 */
package com.quavenor.instrument.invest.viewDelegates

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.ui.CrossfadeAnimator
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.newJsonObject
import com.quavenor.core.util.putNullable
import com.quavenor.instrument.invest.InvestViewModel
import com.quavenor.instrument.invest.quantity.InvestQuantityRepository
import com.quavenor.instrument.invest.usecase.InvestRightPanelState
import databinding.InvestRightPanelBinding
import errorhandling.ErrorConsumer
import handlers.OrderPlacedCallback
import investview.AutoFitter
import io.reactivex.rxkotlin.subscribeBy
import panels.RightPanelView
import resources.getString
import unnamed.ClickListener
import viewutils.bindImage
import viewutils.visible

class InvestRightPanelConfirmationView(
    private val binding: InvestRightPanelBinding,
    private val tooltipHelper: TooltipHelper,
    private val rootView: View
) : RightPanelView {
    /**
     * One `AutoFitter` serves all four title/value pairs in `render`.
     */
    private val autoFitter = AutoFitter()
    override val root: ConstraintLayout = binding.root
    /**
     * Each observer is tied to the lifecycle of `o`, so updates stop once that owner is destroyed.
     */
    override fun observe(vm: InvestViewModel, o: LifecycleOwner) {
        vm.titleRes.observe(o) { res -> binding.title.setText(res) }
        vm.leverageVisible.observe(o) { value -> binding.leverageGroup.visible(value) }
        vm.badgeBackground.observe(o) { resId -> binding.btnConfirm.setBackgroundResource(resId) }
        vm.badgeText.observe(o, binding.btnConfirm::setText)
    }

    override fun render(data: InvestViewModel.InvestState) {
        binding.assetIcon.bindImage(data.asset.image)
        binding.rateTitle.run {
            text = data.rateTitle
            // The rate title hides when its text is blank or only whitespace, so a missing rate
            // leaves no empty label.
            isVisible = data.rateTitle.isNotBlank()
        }
        binding.subtitle.text = data.subtitle
        val total = data.total
        binding.total.text = total
        val quantity = data.quantityText
        val amount = data.amountText
        // The row order follows the field the user typed into. With `QTY`, the first row shows
        // quantity and the second shows amount; with `AMOUNT`, the two rows swap.
        when (data.selectedType) {
            InvestQuantityRepository.SelectedType.QTY -> {
                binding.firstLabel.setText(R.string.invest_quantity)
                binding.firstValue.text = quantity
                binding.secondLabel.setText(R.string.amount_currency)
                binding.secondValue.text = amount
            }
            InvestQuantityRepository.SelectedType.AMOUNT -> {
                binding.firstLabel.setText(R.string.amount_currency)
                binding.firstValue.text = amount
                binding.secondLabel.setText(R.string.invest_quantity)
                binding.secondValue.text = quantity
            }
        }
        // Each call passes a title view, its value view and the text for that value; the total's
        // text is also set directly above.
        autoFitter.fit(binding.priceTitle, binding.price, data.price)
        autoFitter.fit(binding.rateTitle, binding.rate, data.rate)
        // The rate value is hidden after fitting whenever its text is blank, matching the rate
        // title rule.
        binding.rate.isVisible = data.rate.isNotBlank()
        autoFitter.fit(binding.totalTitle, binding.total, total)
        autoFitter.fit(binding.feeTitle, binding.fee, data.fee)
    }

    override fun onStateChanged(newState: InvestRightPanelState, animator: CrossfadeAnimator) {
        // Only `CONFIRM` causes a `show` call; other states make no call from this panel.
        if (newState == InvestRightPanelState.CONFIRM) {
            animator.show(root)
        }
    }

    override fun bindClicks(vm: () -> InvestViewModel) {
        binding.back.setOnClickListener(object : ClickListener(0) {
            override fun onDebouncedClick(v: View) {
                vm().run {
                    val assetIdValue = assetId.value
                    val params = newJsonObject()
                    params.putNullable("asset_id", assetIdValue)
                    // The event value is 1.0 for a real account and 0.0 otherwise, with the asset
                    // id added when present.
                    analytics.tracker.trackEvent("traderoom_invest-return", if (isReal) 1.0 else 0.0, params)
                }
                // If the current state has ordinal 2, the panel moves to the state with ordinal 1.
                // A null state counts as `OVERVIEW`. When the ordinal is 0, `getOrNull(-1)`
                // returns null and the state stays unchanged.
                val state = vm().rightPanelState
                // step back to the previous panel state, if there is one
                InvestRightPanelState
                    .values()
                    .getOrNull(
                        (state
                            .state
                            .value
                            ?: InvestRightPanelState.OVERVIEW)
                            .ordinal - 1
                    )?.let(state::setState)
            }
        })
        binding.close.setOnClickListener(object : ClickListener(0) {
            override fun onDebouncedClick(v: View) {
                vm().run {
                    val assetIdValue = assetId.value
                    val params = newJsonObject()
                    params.putNullable("asset_id", assetIdValue)
                    analytics.tracker.trackEvent("traderoom_invest-close_right_pannel", if (isReal) 1.0 else 0.0, params)
                }
                // Close always jumps straight to `OVERVIEW`, whatever step is showing.
                vm().rightPanelState.setState(InvestRightPanelState.OVERVIEW)
            }
        })
        binding.leverageInfo.setOnClickListener(object : ClickListener(0) {
            override fun onDebouncedClick(v: View) {
                vm().run {
                    analytics.tracker.trackSimpleEvent(if (isReal) 1.0 else 0.0, "traderoom_invest-leverage_info")
                    // The tooltip is anchored to the info icon inside `rootView` and placed to its
                    // left.
                    tooltipHelper.show(rootView, binding.leverageInfo, getString(R.string.margin_invest_leverage_tip), TooltipHelper.Position.LEFT)
                }
            }
        })
        binding.btnConfirm.setOnClickListener(object : ClickListener(0) {
            override fun onDebouncedClick(v: View) {
                vm().run {
                    // When the view-model has no current state, the click does nothing: no event
                    // and no order.
                    state.value?.let { state ->
                        val isOrderValid = validator.isValid()
                        val targetValue = when (state.selectedType) {
                            InvestQuantityRepository.SelectedType.QTY -> "quantity"
                            InvestQuantityRepository.SelectedType.AMOUNT -> "amount"
                        }
                        val params = newJsonObject()
                        params.putNullable("quantity", state.quantity)
                        params.putNullable("amount", state.amount)
                        params.addProperty("target_value", targetValue)
                        // Here the event value is the validator result, 1.0 or 0.0, rather than
                        // the account type used by the other events.
                        analytics.tracker.trackEvent("traderoom_invest-confirm_order", if (isOrderValid) 1.0 else 0.0, params)
                        val order = orderProvider.placeOrder()
                        // The order call runs on the io scheduler. Failures go to `ErrorConsumer`,
                        // and success goes to `OrderPlacedCallback` along with the view-model and
                        // the state captured at click time.
                        order
                            .subscribeOn(RxSchedulers.io)
                            .subscribeBy(
                                onError = ErrorConsumer(8),
                                onSuccess = OrderPlacedCallback(3, this, state)
                            )
                    }
                }
            }
        })
    }
}
