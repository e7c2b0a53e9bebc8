/*
 * Turns an instrument's expirations into one flat adapter list. A header showing the length in
 * minutes comes before each run of expirations that share a period. Each expiration item is
 * flagged when it equals the instrument's selected expiration. The grouping only works because the
 * model's comparator sorts by period first.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.instruments.Instrument
import java.util.concurrent.TimeUnit
import sj.AdapterItem

internal class ExpirationItemsMapper(private val model: Model) : Function1<Instrument, List<AdapterItem<*>>> {
    override fun invoke(instrument: Instrument): List<AdapterItem<*>> {
        // The !! throws when the instrument has no expiration list; an empty list yields an empty
        // result.
        val expirations = instrument.expirations!!
        val selectedExpiration = instrument.selectedExpiration

        return buildList {
            // Sorting groups equal lengths, so one header precedes each run of equal lengths.
            // Starting at -1 makes the first expiration open a header for any non-negative length.
            val sorted = expirations.sortedWith(model.expirationComparator)
            var currentDuration: Long = -1
            for (expiration in sorted) {
                if (currentDuration != expiration.period) {
                    currentDuration = expiration.period

                    // The period is in milliseconds, so 300000 ms gives 5, which is used both as
                    // the plural quantity and as the format argument; any fraction of a minute is
                    // truncated.
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(currentDuration).toInt()
                    val app = CoreServices.getApplication()
                    add(
                        ExpirationHeader(
                            app.resources.getQuantityString(R.plurals.minutes, minutes, minutes)
                        )
                    )
                }

                // Selection is decided by equality with the selected expiration, so a null
                // selection flags no item.
                add(
                    ExpirationItem(
                        expiration,
                        selectedExpiration == expiration
                    )
                )
            }
        }
    }
}
