package linkspan

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.quavenor.core.util.link.Link

/** Marks a link's text inside a longer text as a coloured, clickable span. */
object LinkSpans {

    fun interface OnLinkClick {
        fun onLinkClick(link: Link)
    }

    /**
     * Spans the first [text] found in [builder] (nothing when absent) in [color] ([disabledColor]
     * when not [clickable]); a tap on a clickable span hands [link] to [handler].
     */
    fun applyLink(
        builder: SpannableStringBuilder,
        handler: OnLinkClick,
        link: Link,
        text: CharSequence,
        color: Int,
        disabledColor: Int,
        underline: Boolean,
        clickable: Boolean
    ) {
        val start = builder.indexOf(text.toString())
        if (start < 0) return
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (clickable) handler.onLinkClick(link)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = if (clickable) color else disabledColor
                ds.isUnderlineText = underline
            }
        }, start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
