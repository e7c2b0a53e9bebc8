package links

import android.widget.TextView

/**
 * What [LinkSpans.applyLinks] needs: the [links] to make clickable in [text], the view that shows
 * it, and what a tap on a link does.
 */
class OrderInfoMapper(
    val links: Array<ClickableLink>,
    val textView: TextView,
    val text: CharSequence,
    val onLinkClick: (ClickableLink) -> Unit
)
