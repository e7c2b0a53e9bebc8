/*
 * Sets up a margin right panel for an asset that is not yet open for trading. It shows
 * pending-price controls, dims the trade buttons, and closes the panel once the schedule reports
 * the asset open. It registers itself as a lifecycle observer, so onCreate styles the views and
 * onDestroy unsubscribes the margin view model and dismisses the tooltip. While the asset stays
 * closed, each trading-state change is passed on to activeIdWatcher.
 */
package com.quavenor.fragment.rightpanel.margin

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.braintreepayments.api.i0_2
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.core.ext.act
import com.quavenor.core.ext.color
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.fragment.rightpanel.RightPanelDelegate
import com.quavenor.fragment.rightpanel.RightPanelFragment
import lo.ActiveIdWatcher
import og.AssetRestriction
import qb.DebugLog
import w0.AssetScheduleUtils
import zc.hide
import zw.ScheduleObserver
import java.util.Locale

class MarginOnOpenRightPanelDelegate(fragment: RightPanelFragment, asset: Asset) : MarginRightPanelDelegate(fragment, asset) {

    /**
     * This runs before the fields below are initialized. If the lifecycle is already created,
     * onCreate is dispatched during this call, which is why onCreate touches only binding.
     */
    init {
        lifecycle.addObserver(this)
    }

    private val activeIdWatcher = ActiveIdWatcher(this)
    private val tooltipHelper: TooltipHelper = TooltipHelper(TooltipHelper.Style.Default)

    /**
     * Both the parent's support rules and i0_2.h must accept the asset.
     */
    override fun isSupportedAsset(newAsset: Asset, restriction: AssetRestriction?): Boolean {
        return super.isSupportedAsset(newAsset, restriction) && i0_2.h(newAsset)
    }

    /**
     * The parent handles the enabled flag first; this only ties the pending title and hint
     * visibility to it.
     */
    override fun setPendingEnabled(enabled: Boolean) {
        super.setPendingEnabled(enabled)
        if (enabled) {
            RightPanelDelegate.showView(binding.main.pendingTitle)
            RightPanelDelegate.showView(binding.main.pendingHint)
        } else {
            RightPanelDelegate.hideView(binding.main.pendingTitle)
            RightPanelDelegate.hideView(binding.main.pendingHint)
        }

    }

    /**
     * Locale.US keeps a dot as the decimal mark; with a priceFormat of "%.2f", 12.5 shows as
     * "12.50", and null shows the not_set text. White undoes the red set by showPendingTooltip.
     */
    override fun setPendingPrice(price: Double?) {
        binding.main.pendingValue.text = price?.let { String.format(Locale.US, priceFormat, it) } ?: getString(R.string.not_set)
        binding.main.pendingValue.setTextColor(parent.color(R.color.white))
        pendingPrice = price
    }

    /**
     * Closes the panel once the asset becomes open, otherwise keeps watching it.
     */
    override fun onTradingStateChanged(activeId: Long) {
        DebugLog.flush()

        // When the asset is open at this id, the delegate stops listening to ScheduleObserver
        // before it closes the panel.
        if (!AssetScheduleUtils.isOpenAt(asset, activeId)) {
            activeIdWatcher.onActiveIdChanged(activeId, asset)
        } else {
            ScheduleObserver.get().removeListener(this)
            parent.closePanel()
        }
    }

    /**
     * The red highlight stays until setPendingPrice resets the colour. The tooltip is rooted on
     * the window decor view and anchored left of pendingLayout.
     */
    override fun showPendingTooltip() {
        binding.main.pendingValue.setTextColor(parent.color(R.color.red))
        val root: View = parent.act.window.decorView
        tooltipHelper.show(root, binding.main.pendingLayout, getString(R.string.market_closed_open_position_at_certain_price), TooltipHelper.Position.LEFT)
    }

    /**
     * The labels stay fully opaque, while the trade buttons and pending captions are dimmed to
     * 0.45 and the spread row is hidden.
     */
    override fun onCreate(owner: LifecycleOwner) {
        binding.main.pendingValue.setText(R.string.not_set)

        binding.main.upperLabel.setAlpha(1f)
        binding.main.lowerLabel.setAlpha(1f)

        binding.main.upperButton.setAlpha(0.45f)
        binding.main.lowerButton.setAlpha(0.45f)

        binding.main.upperPending.setAlpha(0.45f)
        binding.main.lowerPending.setAlpha(0.45f)

        binding.main.upperPending.setText(R.string.pending)
        binding.main.lowerPending.setText(R.string.pending)

        binding.main.spreadLayout.hide()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        marginViewModel.unsubscribe()
        tooltipHelper.dismiss()
    }
}
