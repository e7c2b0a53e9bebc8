/*
 * Wraps the spec's text in a SpannableStringBuilder, spans each link's words through LinkSpans,
 * then sets the text, link movement and pressed highlight on the TextView.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import androidx.core.content.ContextCompat
import intents.IntentLauncher
import linkspan.LinkSpans

/** Shows a [LinkText]. */
object LinkTextFormatter {
    @JvmStatic
    fun format(spec: LinkText) {
        val context = spec.textView.context
        val handler = spec.onLinkClick ?: LinkSpans.OnLinkClick { link -> IntentLauncher.openLink(context, 0, link.url) }
        val builder = SpannableStringBuilder(spec.text)
        val color = ContextCompat.getColor(context, spec.color)
        for (link in spec.links) {
            // The normal and pressed colours are both color here; the pressed look comes from
            // highlightColor below.
            LinkSpans.applyLink(builder, handler, link, link.text, color, color, false, true)
        }
        spec.textView.text = builder
        // The spans only get taps when the view uses LinkMovementMethod.
        spec.textView.movementMethod = LinkMovementMethod.getInstance()
        spec.textView.highlightColor = ContextCompat.getColor(context, spec.activeColor)
    }
}
