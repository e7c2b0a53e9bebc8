/*
 * Shows or hides the deposit bonus indicator held in a ViewStub from a visibility flag, and
 * ignores null. On the first show it inflates the stub and wires the inflated view to the view
 * model's click handler.
 */
package com.quavenor.deposit_bonus.ui.trade_room

import android.view.View
import android.view.ViewStub
import com.quavenor.R
import com.quavenor.core.ext.isInflated
import databinding.DepositBonusTradeRoomBinding
import effects.applyPress

class DepositBonusTradeRoomDelegateObserveData(
    private val bonusIndicatorStub: ViewStub,
    private val viewModel: DepositBonusTradeRoomViewModel
) : Function1<Boolean?, Unit> {
    override fun invoke(isVisible: Boolean?) {
        if (isVisible == null) return
        bonusIndicatorStub.apply {
            if (isVisible) {
                // The binding reaches the tag only through this inflate listener, so the listener
                // must be set before inflate() for the cast below to find it.
                if (!isInflated()) {
                    // Keep the binding of the inflated view in the stub's tag
                    setOnInflateListener { _, inflated ->
                        setTag(R.id.tag_binding, DepositBonusTradeRoomBinding.bind(inflated))
                    }
                    inflate()
                }
                with(getTag(R.id.tag_binding) as DepositBonusTradeRoomBinding) {
                    root.applyPress(0.5f, null)
                    root.setOnClickListener {
                        viewModel.bonusClicked()
                    }
                }
            }
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
