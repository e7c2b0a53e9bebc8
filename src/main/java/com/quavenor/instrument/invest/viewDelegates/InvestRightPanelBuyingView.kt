/*
 * Renders the buying step of the invest right panel. bind copies each InvestState into the views
 * and starts the highlight animator for the quantity or amount block when that choice changes.
 * subscribe ties the confirm button's label and background to view model LiveData. Each of the
 * four click listeners first tracks an analytics event carrying asset_id and isSelected, then acts
 * on the view model. The listeners hold a provider function and call vm() on each click instead of
 * keeping a model instance.
 */
package com.quavenor.instrument.invest.viewDelegates

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.ui.CrossfadeAnimator
import com.quavenor.core.util.JsonBuilderKt
import com.quavenor.instrument.invest.InvestViewModel
import com.quavenor.instrument.invest.quantity.InvestQuantityRepository
import com.quavenor.instrument.invest.usecase.InvestRightPanelState
import investbinding.InvestRightPanelBinding
import investpanel.RightPanelView
import investview.AutoFitter
import investview.SelectionAnimators
import resources.ResourceStringsKt
import ui.ImageBindingKt
import unnamed.ClickListener

class InvestRightPanelBuyingView(@JvmField val binding: InvestRightPanelBinding) : RightPanelView {
    /**
     * Fits the price and fee title/value pairs in bind.
     */
    @JvmField
    val autoFitter: AutoFitter = AutoFitter()
    @JvmField
    val root: ConstraintLayout = binding.rootLayout
    /**
     * Holds the last selectedType so that bind restarts an animator only on a real change.
     */
    @JvmField
    val selectionAnimators: SelectionAnimators = SelectionAnimators(binding.quantityBlock, binding.amountBlock)

    /**
     * After tracking the close event, it switches the panel state to OVERVIEW, which hides this
     * view.
     */
    class CloseClickListener(@JvmField val vm: () -> InvestViewModel) : ClickListener(0) {

        override fun handleClick(v: View) {
            val investViewModel = vm()
            val analytics = investViewModel.analytics
            val assetId = investViewModel.assetId.value
            // isSelected is sent to the tracker as the number 1.0 or 0.0.
            val selected = if (investViewModel.isSelected) 1.0 else 0.0
            val params = JsonBuilderKt.newObject()
            JsonBuilderKt.addProperty(params, "asset_id", assetId)
            analytics.tracker.track("traderoom_invest-close_right_pannel", selected, params)
            val rightPanelState = vm().rightPanelState
            rightPanelState.setState(InvestRightPanelState.OVERVIEW)
        }
    }

    /**
     * Submits only when an investState exists and the validator for the current mode accepts it;
     * otherwise only the review event is tracked.
     */
    class ConfirmClickListener(@JvmField val vm: () -> InvestViewModel) : ClickListener(0) {

        override fun handleClick(v: View) {
            val investViewModel = vm()
            val analytics = investViewModel.analytics
            val assetId = investViewModel.assetId.value
            val selected = if (investViewModel.isSelected) 1.0 else 0.0
            val params = JsonBuilderKt.newObject()
            JsonBuilderKt.addProperty(params, "asset_id", assetId)
            analytics.tracker.track("traderoom_invest-review_order", selected, params)
            val investViewModel2 = vm()
            val state = investViewModel2.investState.value
            if (state != null) {
                val quantityRepository = investViewModel2.quantityRepository
                val isQuantity = quantityRepository.isQuantity()
                val settings = investViewModel2.settings
                // In quantity mode only quantityValidator decides, and in amount mode only
                // amountValidator does.
                if (isQuantity && investViewModel2.quantityValidator.isValid(state, settings, false)) {
                    investViewModel2.submit()
                } else if (!quantityRepository.isQuantity() && investViewModel2.amountValidator.isValid(state, settings)) {
                    investViewModel2.submit()
                }
            }
        }
    }

    /**
     * Recalculates the selection for the mode currently held in quantityRepository and posts it to
     * selectionResult; postValue delivers it on the main thread later.
     */
    class QuantityClickListener(@JvmField val vm: () -> InvestViewModel) : ClickListener(0) {

        override fun handleClick(v: View) {
            val investViewModel = vm()
            val analytics = investViewModel.analytics
            val assetId = investViewModel.assetId.value
            val selected = if (investViewModel.isSelected) 1.0 else 0.0
            val params = JsonBuilderKt.newObject()
            JsonBuilderKt.addProperty(params, "asset_id", assetId)
            analytics.tracker.track("traderoom_invest-right_panel-quantity_tap", selected, params)
            val investViewModel2 = vm()
            val isQuantity = investViewModel2.quantityRepository.isQuantity()
            val selection = investViewModel2.calculator.calculate(isQuantity, false)
            investViewModel2.selectionResult.postValue(selection)
        }
    }

    /**
     * Same recalculation and post as the quantity listener; only the tracked event name differs.
     */
    class AmountClickListener(@JvmField val vm: () -> InvestViewModel) : ClickListener(0) {

        override fun handleClick(v: View) {
            val investViewModel = vm()
            val analytics = investViewModel.analytics
            val assetId = investViewModel.assetId.value
            val selected = if (investViewModel.isSelected) 1.0 else 0.0
            val params = JsonBuilderKt.newObject()
            JsonBuilderKt.addProperty(params, "asset_id", assetId)
            analytics.tracker.track("traderoom_invest-right_panel-amount_tap", selected, params)
            val investViewModel2 = vm()
            val isQuantity = investViewModel2.quantityRepository.isQuantity()
            val selection = investViewModel2.calculator.calculate(isQuantity, false)
            investViewModel2.selectionResult.postValue(selection)
        }
    }

    /**
     * Bound method references are wrapped in FunctionObserver, so the confirm label text and
     * background follow the view model for as long as owner is active.
     */
    override fun subscribe(vm: InvestViewModel, owner: LifecycleOwner) {
        val data = vm.titleResource
        data.observe(owner, FunctionObserver<Int>(binding.btnConfirmLabel::setText))
        vm.backgroundResource.observe(owner, FunctionObserver<Int>(binding.btnConfirm::setBackgroundResource))
    }

    /**
     * Runs for every state. Both animators are cancelled before one starts, so at most one runs at
     * a time. For example, going from QTY to AMOUNT starts amountAnimator, and a repeated AMOUNT
     * does nothing.
     */
    override fun bind(data: InvestViewModel.InvestState) {
        ImageBindingKt.setImage(binding.assetIcon, data.asset.image)
        binding.title.setText(data.title)
        binding.value.setText(data.value)
        // Colours arrive as resource references and are resolved through ResourceStringsKt.color.
        binding.value.setTextColor(ResourceStringsKt.color(data.valueColor))
        binding.title.setTextColor(ResourceStringsKt.color(data.titleColor))
        autoFitter.fit(binding.priceTitle, binding.price, data.price)
        autoFitter.fit(binding.feeTitle, binding.fee, data.fee)
        val animators = selectionAnimators
        val selectedType = data.selectedType
        if (animators.selectedType != selectedType) {
            animators.selectedType = selectedType
            val amountAnimator = animators.amountAnimator
            amountAnimator.cancel()
            val quantityAnimator = animators.quantityAnimator
            quantityAnimator.cancel()
            when (selectedType) {
                InvestQuantityRepository.SelectedType.QTY -> quantityAnimator.start()
                InvestQuantityRepository.SelectedType.AMOUNT -> amountAnimator.start()
            }
        }
    }

    /**
     * This view only shows itself for BUYING and does nothing for other states.
     */
    override fun onStateChanged(newState: InvestRightPanelState, animator: CrossfadeAnimator) {
        if (newState == InvestRightPanelState.BUYING) {
            animator.show(root)
        }
    }

    /**
     * Passing the provider lets each click read whatever view model vm() returns at that moment.
     */
    override fun setListeners(vm: () -> InvestViewModel) {
        binding.close.setOnClickListener(CloseClickListener(vm))
        binding.btnConfirm.setOnClickListener(ConfirmClickListener(vm))
        binding.quantityBlock.setOnClickListener(QuantityClickListener(vm))
        binding.amountBlock.setOnClickListener(AmountClickListener(vm))
    }

    override fun getRoot(): ConstraintLayout {
        return root
    }
}
