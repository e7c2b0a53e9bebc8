package com.quavenor.instrument.expirations.digital

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import com.quavenor.core.util.MoneyFormatter
import com.quavenor.core.util.SpannableStrikeBuilder
import com.quavenor.instruments.Instrument

internal class StrikeItemsMapper(private val model: Model) : Function1<Instrument, List<Any>> {

    override fun invoke(instrument: Instrument): List<Any> {
        val asset = instrument.asset
        val selectedStrike = instrument.selectedStrike

        return buildList {
            // Sorted by value; disabled strikes produce no item.
            val sorted = instrument.strikes.sortedWith(model.strikeComparator)
            for (strike in sorted) {
                if (!strike.isDisabled) {
                    val strikeText = MoneyFormatter.format(strike.value, asset.minorUnits)
                    val strikeTextSpan =
                        SpannableStrikeBuilder().apply {
                            // Keeps the first and last three characters, only the last three
                            // white: "1.23456" gives "1.2" then "456", dropping the middle.
                            builder.append(strikeText.take(3))
                            pushSpan(ForegroundColorSpan(Color.WHITE))
                            builder.append(strikeText.takeLast(3))
                        }.build()
                    add(StrikeItem(strike, strikeTextSpan, selectedStrike == strike))
                }
            }
        }
    }
}
