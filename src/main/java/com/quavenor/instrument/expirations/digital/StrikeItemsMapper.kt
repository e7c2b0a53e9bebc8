/*
 * Maps an instrument's enabled strikes, sorted ascending by value, to list items. Each item
 * carries a styled text of the strike value and a flag for whether the strike equals the selected
 * strike.
 */
package com.quavenor.instrument.expirations.digital

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import com.quavenor.core.util.MoneyFormatter
import com.quavenor.core.util.StyledTextBuilder as SpannableStrikeBuilder
import com.quavenor.instruments.Instrument

internal class StrikeItemsMapper(private val model: Model) : Function1<Instrument, List<StrikeItem>> {

    override fun invoke(instrument: Instrument): List<StrikeItem> {
        val asset = instrument.asset
        val selectedStrike = instrument.selectedStrike

        return buildList {
            // A null strike list yields an empty result.
            val sorted = instrument.strikes.orEmpty().sortedWith(model.strikeComparator)
            for (strike in sorted) {
                if (!strike.isDisabled) {
                    // The text is formatted with the asset's minor units, so its digit count
                    // depends on the asset.
                    val strikeText = MoneyFormatter.format(strike.value, asset.minorUnits)
                    val strikeTextSpan =
                        SpannableStrikeBuilder().apply {
                            // Only the last three characters white: "1.23456" gives "1.23"
                            // then "456".
                            appendText(strikeText.dropLast(3))
                            addSpan(ForegroundColorSpan(Color.WHITE))
                            appendText(strikeText.takeLast(3))
                        }.build()
                    // Selection is by equality with selectedStrike, so a null selection flags no
                    // item.
                    add(StrikeItem(strike, strikeTextSpan, selectedStrike == strike))
                }
            }
        }
    }
}
