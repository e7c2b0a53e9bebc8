/*
 * Draws a DepositBonusDetailsState onto the details screen. The amount, FAQ label and progress bar
 * are set directly. The turnover line is built as a styled spannable: the total comes first in
 * bold, larger, info-coloured text, then a narrow gap, then a smaller primary-coloured part made
 * of a division slash and the remaining amount.
 */
package com.quavenor.deposit_bonus.ui.details

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.quavenor.R
import com.quavenor.core.LazyStringFormatter
import unnamed.DepositBonusDetailsBinding
import unnamed.DepositBonusDetailsState

internal class DetailsStateBinder(
    private val binding: DepositBonusDetailsBinding,
    private val dialog: DepositBonusDetailsDialog
) : (DepositBonusDetailsState?) -> Unit {
    override fun invoke(state: DepositBonusDetailsState?) {
        // A null state leaves whatever the views showed before.
        val state = state ?: return

        with(binding) {
            amountText.text = LazyStringFormatter.format(state.amountTitle, dialog.requireContext())
            amountValue.text = state.amount
            turnoverProgress.progress = state.turnoverProgress
            faqBtn.text = state.faqTitle
            // Example: total "1 200" and remaining "3 000" give "1 200 ∕3 000"; the total's spans
            // cover 0..5, the gap covers 5..6 and the remaining part covers 6..12.
            turnoverValue.text = SpannableStringBuilder().apply {
                val turnoverSizePx = dialog.resources.getDimensionPixelSize(R.dimen.sp16)
                val turnoverColorRes = R.color.text_info_default

                // Each span runs from its part's start index to the current length, so it covers
                // exactly the text just appended.
                val turnoverStartIndex = 0
                append(state.turnoverTotal)
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(dialog.requireContext(), turnoverColorRes)),
                    turnoverStartIndex,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    AbsoluteSizeSpan(turnoverSizePx),
                    turnoverStartIndex,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    turnoverStartIndex,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val remainingSizePx = dialog.resources.getDimensionPixelSize(R.dimen.sp12)
                val remainingColorRes = R.color.text_primary_default

                // The separating space is sized to the dp1 dimension, leaving a thin gap instead
                // of a full-width space.
                val remainingStartSpace = length
                append(" ")
                setSpan(
                    AbsoluteSizeSpan(dialog.resources.getDimensionPixelSize(R.dimen.dp1)),
                    remainingStartSpace,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val remainingStartIndex = length
                // Non-breaking spaces keep the line from wrapping inside the remaining amount.
                append("\u2215" + state.turnoverRemaining.replace(" ", "\u00a0"))
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(dialog.requireContext(), remainingColorRes)),
                    remainingStartIndex,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    AbsoluteSizeSpan(remainingSizePx),
                    remainingStartIndex,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Only visibility is set here; this binder gives remainingValue no text, and the
            // remaining amount is drawn inside turnoverValue.
            remainingValue.visibility = if (state.showRemaining) View.VISIBLE else View.GONE
        }
    }
}
