/*
 * Binds an open position's data into the views of a position list row, choosing which rows to show
 * from the margin settings and from the sign of each value. bindPosition does most of the work and
 * hands take-profit and stop-loss to bindValueRow. bindConversionVisibility, bindAmounts,
 * bindSchedule and bindTooltip each bind a separate part of the row and can be called on their
 * own. The formatters are fetched from the parent helper once, at construction, and every method
 * shares them. bindTooltip shows its popups through the one TooltipHelper this binder holds.
 */
package com.quavenor.portfolio.component.binder

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewStub
import android.widget.TextView
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.core.Analytics
import com.quavenor.core.microservices.portfolio.response.CurrencyConversionModel
import com.quavenor.core.microservices.trading.response.asset.Asset
import unnamed.AmountFormats
import unnamed.ClassNames
import unnamed.ClickListener
import unnamed.Components
import unnamed.CoreComponents
import unnamed.MarginBinderClickListener
import unnamed.PositionHelper
import unnamed.PositionItem
import unnamed.PositionViewHolder
import unnamed.ScheduleBinding
import unnamed.ScheduleClickListener
import unnamed.ScheduleInflateListener
import unnamed.StubUtils
import unnamed.TextFormats
import unnamed.TimeSource
import unnamed.ViewEffects
import unnamed.Visibilities

class MarginBinder(
    val parent: PositionHelper
) {
    /**
     * Read once when the binder is created, so every later bind uses the same formatter instance.
     */
    val formatters = parent.formatters()
    val tooltipHelper = TooltipHelper(0)
    /**
     * Attached to the currency conversion info view in bindConversionVisibility; it is built with
     * a reference to this binder.
     */
    val tooltipClickListener = MarginBinderClickListener(this, 2)

    fun bindPosition(binding: PositionViewHolder, item: PositionItem) {
        with(binding) {
            val position = item.position

            openTimeText.text = formatters.dateTimeFormat.format(position.openTime())
            quantityText.text = TextFormats.format(position.quantity())

            val price = position.liquidationPrice()
            // The margin settings are fetched again on every bind, so a settings change shows up
            // the next time a row is bound.
            val marginModel = CoreComponents.get(Components.from(Analytics.context())).marginal().settings()
            if (marginModel.isMarginTypeEnabled()) {
                marginTypeLayout.visibility = VISIBLE

                // setText takes a string resource id here, choosing between the isolated and cross
                // labels.
                marginTypeText.setText(
                    if (position.isIsolated()) {
                        R.string.isolated
                    } else {
                        R.string.cross
                    }
                )
            } else {
                marginTypeLayout.visibility = GONE
            }

            // All three conditions must hold, so a liquidation price of zero or below hides the
            // row even for an isolated position, and a cross position never shows it.
            val isUnderLiquidation = price > 0 && marginModel.isLiquidationEnabled() && position.isIsolated()
            val liquidationView = liquidationLayout
            if (isUnderLiquidation) {
                liquidationView.visibility = VISIBLE
                this.liquidationText.text = formatters.formatPrice(price)
            } else {
                liquidationView.visibility = GONE
            }

            val hardMargin = position.takeProfit()
            // The expected profit at the take-profit level is always computed, but bindValueRow
            // only displays it for isolated positions.
            bindValueRow(
                takeProfitLayout,
                takeProfitText,
                hardMargin,
                Visibilities.calculateProfit(position.takeProfit(), position.openPrice(), position.quantity(), position.isLong()),
                item
            )

            val forcedMargin = position.stopLoss()
            // Same handling as take-profit, using the stop-loss level.
            bindValueRow(
                stopLossLayout,
                stopLossText,
                forcedMargin,
                Visibilities.calculateProfit(position.stopLoss(), position.openPrice(), position.quantity(), position.isLong()),
                item
            )

            // Exactly one of the primary and secondary layouts is visible after this step; the
            // parent helper decides which.
            val cmdInfo = parent.shouldShowSecondary(item)
            if (cmdInfo) {
                primaryLayout.visibility = GONE
                secondaryLayout.visibility = VISIBLE
            } else {
                primaryLayout.visibility = VISIBLE
                secondaryLayout.visibility = GONE
            }

            val triggerPrice = position.triggerPrice()
            // Zero or a negative trigger price hides the trigger row.
            if (triggerPrice > 0.0) {
                triggerLayout.visibility = VISIBLE
                triggerText.text = formatters.formatPrice(triggerPrice)
            } else {
                triggerLayout.visibility = GONE
            }

            val leverage = position.additionalAmount()
            // Only exactly 0.0 hides the row, so a negative amount is still shown.
            if (leverage == 0.0) {
                additionalLayout.visibility = GONE
            } else {
                additionalLayout.visibility = VISIBLE
                additionalText.text = AmountFormats.format(leverage, formatters.currency, false, true, 4)
            }

            multiplierText.text = position.multiplier().toString()

            // The enabled state is applied last, after every child view is set, with the same
            // branches as bindConversionVisibility.
            val cum = item.isEnabled()
            if (cum) {
                Visibilities.enable(content)
            } else {
                Visibilities.disable(content, 0.7f)
            }
        }
    }

    /**
     * Inflates the schedule stub the first time it is needed, then fills in the next schedule time
     * and the schedule button; when hidden is true it only hides the stub and does not inflate it.
     */
    fun bindSchedule(
        stub: ViewStub,
        hidden: Boolean,
        asset: Asset,
        onScheduleClick: ScheduleClickListener
    ) {
        ClassNames.defaultAmount
        if (!hidden) {
            // The stub is inflated only once, and the inflate listener is set before inflate() so
            // it runs on that first inflation.
            if (!StubUtils.isInflated(stub)) {
                stub.setOnInflateListener(ScheduleInflateListener(stub))
                stub.inflate()
            }

            val tag = stub.getTag(R.id.tag_binding)
            // The tag_binding tag must hold a ScheduleBinding by this point; otherwise the cast
            // throws.
            val scheduleBinding = tag as ScheduleBinding

            val nextScheduleText = scheduleBinding.nextScheduleText
            val scheduleButton = scheduleBinding.scheduleButton

            val schedule = asset.getNextSchedule((Analytics.timeSource() as TimeSource).now())
            // Long.MAX_VALUE from getNextSchedule means there is no upcoming schedule, and the
            // noScheduleText is shown instead of a time.
            val nextScheduleFormat = if (schedule == Long.MAX_VALUE) {
                formatters.noScheduleText
            } else {
                // A schedule that falls today shows only the time; any other day shows both the
                // date and the time.
                if (ClassNames.isToday(schedule)) {
                    formatters.timeFormat.format(schedule)
                } else {
                    formatters.dateTimeFormat.format(schedule)
                }
            }

            // trimIndent drops the blank first and last lines and the common indent, so the
            // placeholder in scheduleFormat receives a line break followed by the formatted time.
            val s = String.format(
                formatters.scheduleFormat,
                """
     
     $nextScheduleFormat
     """.trimIndent()
            )

            nextScheduleText.text = s
            // The button depends only on whether the asset has schedule entries, while the text
            // above is always set.
            scheduleButton.visibility = if (asset.schedule.isEmpty()) {
                GONE
            } else {
                VISIBLE
            }
            scheduleButton.setOnClickListener(onScheduleClick)

            stub.visibility = VISIBLE
        } else {
            StubUtils.hide(stub)
        }
    }

    /**
     * Applies the enabled state to the row and shows the currency conversion section only for
     * positions with an explicit conversion model.
     */
    fun bindConversionVisibility(binding: PositionViewHolder, item: PositionItem) {
        val cum = item.isEnabled()
        with(binding) {
            if (cum) {
                content.let(Visibilities::enable)
            } else {
                Visibilities.disable(content, 0.7f)
            }

            val currencyConversionModel = item.position.currencyConversionModel()

            // Only the EXPLICIT model shows the section; every other value hides it.
            if (currencyConversionModel == CurrencyConversionModel.EXPLICIT) {
                currencyConversionLayout.visibility = VISIBLE
            } else {
                currencyConversionLayout.visibility = GONE
            }

            // The info listener is attached even when the section is hidden.
            currencyConversionInfo.setOnClickListener(tooltipClickListener)
        }
    }

    /**
     * view2 receives the open price and view the latest quote value; both are formatted with the
     * asset's minor units.
     */
    fun bindAmounts(view: TextView, view2: TextView, item: PositionItem) {
        val minorUnits = item.asset.minorUnits
        val usdCurrencyAmount = item.position.openPrice()
        view2.text = formatters.formatValue(usdCurrencyAmount, minorUnits)

        val minorUnits2 = item.asset.minorUnits

        val usdCpi = item.latestQuote().quote.value.toDouble()
        view.text = formatters.formatValue(usdCpi, minorUnits2)
    }

    /**
     * Shows the row only for a value above zero. Isolated positions also show the profit next to
     * the value, and cross positions show the value alone.
     */
    fun bindValueRow(view: View, view2: TextView, value: Double, profit: Double, item: PositionItem) {
        if (value > 0.0) {
            view.visibility = VISIBLE

            val position = item.position
            val currencyInfo = item.asset
            view2.text = if (position.isIsolated()) {
                formatters.formatValueWithPnl(value, profit, currencyInfo.minorUnits)
            } else {
                formatters.formatValue(value, currencyInfo.minorUnits)
            }
        } else {
            view.visibility = GONE
        }
    }

    /**
     * Gives target its elevation effect and a click that opens a two-line tooltip with the given
     * title and subtitle, anchored at the bottom right of the clicked view.
     */
    fun bindTooltip(
        target: View,
        titleRes: Int,
        subtitleRes: Int
    ) {
        ViewEffects.bindElevation(target, 0.5f, 0.95f)

        // ClickListener routes each tap to onSingleClick, which shows the popup over the clicked
        // view's root view.
        target.setOnClickListener(object : ClickListener(0) {
            override fun onSingleClick(view: View) {
                tooltipHelper.show(
                    view.rootView,
                    view,
                    TooltipHelper.twoLineView(target.context, titleRes, subtitleRes),
                    TooltipHelper.Position.BOTTOM_RIGHT
                )
            }
        })
    }

    companion object
}
