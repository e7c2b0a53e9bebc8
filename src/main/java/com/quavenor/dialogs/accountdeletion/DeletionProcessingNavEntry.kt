/*
 * Builds the deletion-in-progress dialog fragment for a context. It picks portrait or landscape
 * from the configuration and assembles a three-paragraph message whose parts alternate between the
 * primary and secondary text colors. It also starts a duration analytics event and gives the
 * dialog config a dismiss listener that finishes that event.
 */
package com.quavenor.dialogs.accountdeletion

import android.content.Context
import android.content.res.Configuration
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.CoreServices
import dismiss.DismissListener
import com.quavenor.core.getColor
import com.quavenor.core.getFormattedString
import com.quavenor.core.getString
import com.quavenor.core.util.StyledTextBuilder
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.popups_api.DeletionProcessingPopup

/**
 * Builds the dialog on the pending account deletion request.
 */
class DeletionProcessingNavEntry(
    private val popup: DeletionProcessingPopup
) : (Context) -> Fragment {

    override fun invoke(context: Context): Fragment {
        // Any orientation other than portrait, including undefined, gets the landscape height.
        val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val message = StyledTextBuilder()
        // Each colored part is bracketed by addSpan before and clearSpans after, so one color is
        // set per stretch of appended text.
        message.addSpan(ForegroundColorSpan(getColor(R.color.text_primary_default)))
        var part = getFormattedString(R.string.your_request_dated_n_is_in_progress_n1, popup.requestDate)
        message.text.append(part)
        message.clearSpans()
        message.text.append("\n\n")

        // No clearSpans follows this paragraph, so the secondary color stays set into the first
        // piece of the recommendation below.
        message.addSpan(ForegroundColorSpan(getColor(R.color.text_secondary_default)))
        message.text.append(getString(R.string.upon_the_expiration_of_14_days))
        message.text.append("\n\n")

        val index = getString(R.string.we_recommend_that_you_withdraw_your_funds_before_deleting)
        val boldPart = getString(R.string.we_recommend_that_you_withdraw_your_funds_before_deleting_bold_part)
        // Splits the recommendation around its bold phrase: "A B C" split on "B" gives ["A ", "
        // C"], so the phrase can sit in primary between two secondary pieces. A missing or
        // repeated phrase gives a size other than 2 and falls back to the whole sentence.
        val array = index.split(boldPart)
        if (array.size == 2) {
            message.text.append(array[0])

            message.clearSpans()
            message.addSpan(ForegroundColorSpan(getColor(R.color.text_primary_default)))
            message.text.append(getString(R.string.we_recommend_that_you_withdraw_your_funds_before_deleting_bold_part))

            message.clearSpans()
            message.addSpan(ForegroundColorSpan(getColor(R.color.text_secondary_default)))
            message.appendText(array[1])
        } else {
            message.appendText(getString(R.string.we_recommend_that_you_withdraw_your_funds_before_deleting))
        }

        // The event starts when the fragment is built and finishes only when the config's
        // onDismiss calls this listener.
        val tracker = CoreServices.analytics().startDurationEvent("account-is-blocked_show")
        val event = DismissListener { tracker.finish() }
        return SimpleDialog.newInstance(DeletionProcessingDialogConfig(isPortrait, message, popup, event))
    }
}
