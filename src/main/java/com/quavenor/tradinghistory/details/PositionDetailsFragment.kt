/*
 * Shows one history position: its type, id, realized result, open and close prices and open time.
 * The position arrives as a Parcelable argument and is read once when the view is created. Money
 * is formatted in the balance's currency when that balance can be found. Buttons lead to overnight
 * fees (margin instruments only), currency conversion (explicit conversion only) and the trade
 * room, and close pops the back stack.
 */
package com.quavenor.tradinghistory.details

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.portfolio.response.CurrencyConversionModel
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.PositionFormat
import com.quavenor.portfolio.scale
import com.quavenor.portfolio.position.Position

/**
 * Details of a position from the trading history: result, prices and times, with the ways on from
 * it (its overnight fees, its currency conversion, back to the trade room).
 */
class PositionDetailsFragment : IQFragment(R.layout.fragment_history_position_details) {

    /**
     * Re-read from the arguments on each access. It throws if the fragment was made without a
     * position, so build the fragment through createEntry or newInstance.
     */
    private val position: Position
        get() = requireArguments().getParcelable(ARG_POSITION) ?: throw IllegalArgumentException("Position required")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = HistoryPositionDetailsBinding.bind(view)
        // Read into a local once, since the property re-reads the arguments on every access.
        val position = position
        val format = PositionFormat()
        // Without a matching balance currency, the format keeps its default scale and code.
        BalanceMediator.findBalanceById(position.balanceId)?.currency?.let { format.currencyScale = it.scale; format.currencyCode = it.code }

        binding.title.text = position.instrumentType.serverValue
        binding.subtitle.text = position.id
        // Margin deals show their close amount, while others show close less invest: invest 100
        // and close 180 show 80.
        binding.pnl.text = format.formatCurrency(if (position.instrumentType.isMarginal) position.closeAmount else position.closeAmount - position.investAmount)
        binding.prices.text = getString(
            R.string.portfolio_open_close_prices,
            PositionFormat.formatNumber(position.openPrice, PRICE_DIGITS),
            PositionFormat.formatNumber(position.closePrice, PRICE_DIGITS)
        )
        // Only the open time is shown.
        binding.times.text = format.formatDateTime(position.openTime)

        // The overnight-history button shows only for margin instruments.
        binding.overnightHistory.visibility = if (position.instrumentType.isMarginal) View.VISIBLE else View.GONE
        binding.overnightHistory.setOnClickListener { OvernightHistoryAction(position).invoke(this) }

        // Currency-conversion details show only when the position's conversion model is EXPLICIT.
        binding.currencyConversion.visibility =
            if (position.currencyConversion == CurrencyConversionModel.EXPLICIT) View.VISIBLE else View.GONE
        binding.currencyConversion.setOnClickListener {
            CurrencyConversionDetailsAction(PositionDetailsRouter.default, position).invoke(this)
        }

        binding.tradeRoom.setOnClickListener { TradeRoomAction.invoke(this) }
        // Pops the parent manager's back stack, returning to the screen that opened this one.
        binding.close.setOnClickListener { parentFragmentManager.popBackStack() }
    }

    companion object {
        private const val ARG_POSITION = "arg.position"
        private const val PRICE_DIGITS = 6

        private fun args(position: Position) = Bundle().apply { putParcelable(ARG_POSITION, position) }

        /**
         * createEntry serves the navigator and newInstance yields a bare fragment; both carry the
         * same single-argument bundle.
         */
        fun createEntry(position: Position): NavigatorEntry =
            NavigatorEntry.from(PositionDetailsFragment::class.java, args(position), PositionDetailsFragment::class.java.name)

        fun newInstance(position: Position): Fragment = PositionDetailsFragment().apply { arguments = args(position) }
    }
}
