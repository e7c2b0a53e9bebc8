/*
 * Fills one country picker row: selection state and arrow, the name with search matches colored,
 * an optional phone code, and the flag image loaded or cleared.
 */
package com.quavenor.core.ui.country

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import app.shared.core.R
import app.shared.core.adapter.CountryContext
import com.quavenor.core.getString
import app.shared.core.image.FlagUrls
import app.shared.core.ui.country.CountryHolder
import countrypicker.CountryItem
import com.quavenor.core.ext.getColorFromHolder
import com.quavenor.core.ext.gone
import com.quavenor.core.ext.show
import com.quavenor.core.ext.visible
import com.squareup.picasso.Picasso

class CountryHolderBinder(
        private val context: CountryContext,
        private val holder: CountryHolder
) : (CountryItem) -> Unit {
    override fun invoke(item: CountryItem) {
        holder.binding.countryContainer.isSelected = item.selected
        holder.binding.arrowIcon.visible(item.selected)

        // With a null or blank highlight the plain name is shown. Otherwise the whole name is
        // first tinted grey-blue, and each case-insensitive match is then recolored white over it.
        holder.binding.countryName.text = if (item.highlight.isNullOrBlank()) {
            item.country.name

        } else {
            val spannable = SpannableStringBuilder()
            val highlightLength = item.highlight.length

            spannable.append(item.country.name)

            spannable.setSpan(
                    ForegroundColorSpan(holder.getColorFromHolder(R.color.grey_blue_70)),
                    0,
                    item.country.name.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Highlight every case-insensitive match of the search text
            var startIndexOfNextHighlight = 0
            // For name Bahamas and highlight "a" the search finds 1, 3 and 5, coloring one
            // character at each before indexOf returns -1 and the loop ends.
            while (true) {
                startIndexOfNextHighlight = item.country.name.indexOf(
                        string = item.highlight,
                        startIndex = startIndexOfNextHighlight,
                        ignoreCase = true
                )

                if (startIndexOfNextHighlight < 0) {
                    break
                } else {
                    spannable.setSpan(
                            ForegroundColorSpan(holder.getColorFromHolder(R.color.white)),
                            startIndexOfNextHighlight,
                            startIndexOfNextHighlight + highlightLength,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // Skipping past the match keeps highlights non-overlapping, and since the
                    // highlight is non-blank its length is at least one, so the search always
                    // moves forward.
                    startIndexOfNextHighlight += highlightLength
                }
            }

            spannable
        }

        // A present phone code is formatted with the phone_code_mask string; without one the view
        // is hidden with gone so it takes no space.
        if (item.phoneCode != null) {
            holder.binding.countryCode.show()
            holder.binding.countryCode.text = getString(R.string.phone_code_mask, item.phoneCode)
        } else {
            holder.binding.countryCode.gone()
        }

        // Load country flag using Picasso
        val flagUrl = FlagUrls.resolve(item.country.isoCode)
        // Without a flag URL any pending load for this view is cancelled and the image cleared, so
        // a reused holder does not show an earlier row's flag.
        if (flagUrl != null) {
            Picasso.get().load(flagUrl)
                    .into(holder.binding.countryFlag)
        } else {
            Picasso.get().cancelRequest(holder.binding.countryFlag)
            holder.binding.countryFlag.setImageDrawable(null)
        }
    }
}
