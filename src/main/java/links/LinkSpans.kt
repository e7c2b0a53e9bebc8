package links

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

/** Clickable links inside shown texts. */
object LinkSpans {

    /**
     * Shows the text with each link's words clickable (the first place they occur); a link whose
     * words are not in the text is left out. A tap goes to the spec's click handler.
     */
    @JvmStatic
    fun applyLinks(spec: OrderInfoMapper) {
        val spannable = SpannableString(spec.text)
        val plain = spec.text.toString()
        for (link in spec.links) {
            val start = plain.indexOf(link.text)
            if (link.text.isEmpty() || start < 0) continue
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = spec.onLinkClick(link)
            }, start, start + link.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spec.textView.text = spannable
        spec.textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
