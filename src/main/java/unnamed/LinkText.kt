package unnamed

import android.widget.TextView
import androidx.annotation.ColorRes
import com.quavenor.core.util.link.Link
import linkspan.LinkSpans

/**
 * A [text] to show in [textView] with each link's words clickable, coloured [color] ([activeColor]
 * while pressed); a tap goes to [onLinkClick], or opens the link's URL when there is none.
 */
class LinkText(
    val links: Array<Link>,
    val textView: TextView,
    val text: CharSequence,
    @ColorRes val color: Int,
    @ColorRes val activeColor: Int,
    val onLinkClick: LinkSpans.OnLinkClick?,
    val flags: Int
)
